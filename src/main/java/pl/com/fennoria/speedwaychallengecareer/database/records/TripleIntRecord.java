package pl.com.fennoria.speedwaychallengecareer.database.records;

/**
 * Three-column integer row holder.
 */
public class TripleIntRecord {
    public int first;
    public int second;
    public int third;
}
