/*
 * Plain row holder recording one rider overtaking a target on a given lap.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

public class OvertakeRecord {
    public int overtakeId;
    public int riderId;
    public int targetId;
    public int lap;
}
