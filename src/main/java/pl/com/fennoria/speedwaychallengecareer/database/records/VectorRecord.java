/*
 * Plain holder of three integer coordinates, x, y and z.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class VectorRecord {
    public int x;
    public int y;
    public int z;
}
