/*
 * Plain holder of four integer edges: left, top, right and bottom.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class BoundsRecord {
    public int left;
    public int top;
    public int right;
    public int bottom;
}
