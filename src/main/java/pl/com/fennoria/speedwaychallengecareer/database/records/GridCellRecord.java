package pl.com.fennoria.speedwaychallengecareer.database.records;

/**
 * Six-column integer row holder.
 */
public class GridCellRecord {
    public int first;
    public int second;
    public int third;
    public int fourth;
    public int fifth;
    public int sixth;
}
