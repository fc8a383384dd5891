/*
 * Plain row holder for track geometry: length, radius, surface, lanes, turns and capacity.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class TrackRecord2 {
    public int trackId;
    public float length;
    public float radius;
    public int surface;
    public int lanes;
    public int turns;
    public int capacity;

}
