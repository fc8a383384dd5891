/*
 * Holds one heat of a heat set as plain public fields. The four slots a to d each carry a rider
 * number, a helmet colour and a team number, kept in separate fields.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

/**
 * One heat of a heat set (heat_sets).
 */
public class HeatRecord2 {
    public int id;
    public int heatsSetNo;
    public int heatNo;
    public int aRiderNo;
    public String aHelmetColor;
    public int aTeamNo;
    public int bRiderNo;
    public String bHelmetColor;
    public int bTeamNo;
    public int cRiderNo;
    public String cHelmetColor;
    public int cTeamNo;
    public int dRiderNo;
    public String dHelmetColor;
    public int dTeamNo;
}
