package pl.com.fennoria.speedwaychallengecareer.database.records;

/**
 * Five-column integer row holder.
 */
public class CoordRecord {
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;
}
