/*
 * Holds one contract offer row as public fields with no logic; callers set and read each value
 * directly, unchecked.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

/**
 * A contract offer row (contracts).
 */
public class ContractRecord {
    public int id;
    public int teamId;
    public int cashForPoint;
    public int cashForWin;
    public int startingSeasonFee;
    public int juniorCashForPoint;
    public int juniorCashForWin;
    public int refuseJuniorStarts;
    public int accepted;
}
