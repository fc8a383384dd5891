package pl.com.fennoria.speedwaychallengecareer.database.records;

/**
 * Four-column integer row holder.
 */
public class QuadRecord {
    public int first;
    public int second;
    public int third;
    public int fourth;
}
