/*
 * Plain holder of an integer width and height, the same fields as SizePairRecord.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class SizeRecord {
    public int width;
    public int height;
}
