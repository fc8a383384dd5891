/*
 * Plain holder of integer x and y coordinates.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class PointRecord {
    public int x;
    public int y;
}
