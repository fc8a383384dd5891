/*
 * Plain holder for one division row: public fields only and no checks, so any value a caller
 * stores stays exactly as given.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

/**
 * A division row (divisions).
 */
public class DivisionRecord {
    public int id;
    public int competitionRulesId;
    public int divisionNo;
    public int leagueId;
    public int maxTeamsCount;
    public int prestige;
    public String name;
    public int points1;
    public int points2;
    public int points3;
    public int points4;
}
