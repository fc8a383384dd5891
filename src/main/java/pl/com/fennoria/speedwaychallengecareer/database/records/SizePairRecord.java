/*
 * Plain holder of an integer width and height, and nothing else.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class SizePairRecord {
    public int width;
    public int height;
}
