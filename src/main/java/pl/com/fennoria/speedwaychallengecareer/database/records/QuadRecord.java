/*
 * Plain row holder with competition, home team, away team and schedule ids.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class QuadRecord {
    public int competitionId;
    public int homeTeamId;
    public int awayTeamId;
    public int scheduleId;
}
