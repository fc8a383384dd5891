/*
 * Plain holder of integer red, green and blue components.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class ColorRecord {
    public int red;
    public int green;
    public int blue;
}
