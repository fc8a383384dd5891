/*
 * Holds one match rule row as public fields with no behaviour. Every value is stored as given,
 * including the pairs bounded by first and last heat or reserve rider numbers, and nothing here
 * checks that a first number does not exceed its last.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

/**
 * A match rule row (match_rules).
 */
public class MatchRule {
    public int id;
    public int heatSetsId;
    public String rulesType;
    public int teamsCount;
    public int firstNominateHeatNo;
    public int teamDeficitToTacticalRide;
    public int firstHeatNoToTacticalRide;
    public int lastHeatNoToTacticalRide;
    public int juniorReserve;
    public int nativeReserve;
    public int playersCountInTeam;
    public int minPlayersCountInTeam;
    public int maxSinglePlayerRides;
    public int maxForeignPlayersCount;
    public int maxReserveRides;
    public int reserveRiderFirstNo;
    public int reserveRiderLastNo;
    public int onlyJuniors;
    public int onlyNatives;
    public int firstHomeRiderNo;
    public int firstAwayRiderNo;
    public int bestOnReserves;
    public int youngPlayer;
}
