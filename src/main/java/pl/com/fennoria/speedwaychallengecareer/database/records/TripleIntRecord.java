/*
 * Plain holder of a competition id, a team id and that team's points.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class TripleIntRecord {
    public int competitionId;
    public int teamId;
    public int teamPoints;
}
