/*
 * Plain row holder for a track layout with integer start and finish coordinates.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class TrackLayoutRecord {
    public int trackId;
    public String name;
    public int startX;
    public int startY;
    public int finishX;
    public int finishY;

    /**
     * Each getter builds a new GameDate on every call, from the matching x and y pair.
     */
    public GameDate getStart() {
        return new GameDate(startX, startY);
    }

    public GameDate getFinish() {
        return new GameDate(finishX, finishY);
    }

}
