/*
 * Plain row holder for team stats: wins, points, float average and best.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class TeamStatsRecord {
    public int teamId;
    public int wins;
    public String name;
    public int points;
    public float average;
    public float best;
}
