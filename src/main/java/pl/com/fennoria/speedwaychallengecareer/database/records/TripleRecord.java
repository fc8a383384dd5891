/*
 * Plain holder of competition, schedule and championship ids.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class TripleRecord {
    public int competitionId;
    public int scheduleId;
    public int championshipId;
}
