/*
 * One track row held as public fields with no logic. Price, capacity, sizes and map position are
 * plain ints, and the class does not fix their units.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

/**
 * A track row (tracks).
 */
public class TrackEntry {
    public int trackId;
    public int price;
    public String name;
    public String city;
    public String country;
    public String street;
    public int capacity;
    public String fileName;
    public String trackPrestige;
    public int length;
    public int straightWidth;
    public int arcWidth;
    public int mapPositionX;
    public int mapPositionY;
}
