/*
 * Plain row holder for one lap of a rider, with an integer time.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class LapRecord {
    public int lapId;
    public int riderId;
    public int lapNumber;
    public int time;
}
