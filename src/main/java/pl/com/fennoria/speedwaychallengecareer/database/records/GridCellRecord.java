/*
 * Plain row holder tying a competition and a schedule entry to four team ids.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class GridCellRecord {
    public int competitionId;
    public int scheduleId;
    public int firstTeamId;
    public int secondTeamId;
    public int thirdTeamId;
    public int fourthTeamId;
}
