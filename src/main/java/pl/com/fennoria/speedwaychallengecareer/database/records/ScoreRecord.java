/*
 * Plain row holder giving a rider's points under a score id.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class ScoreRecord {
    public int scoreId;
    public int riderId;
    public int points;
}
