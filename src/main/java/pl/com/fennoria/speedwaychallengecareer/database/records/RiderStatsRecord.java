/*
 * Plain row holder with start coordinates, rider and meeting ids, and an activity flag.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class RiderStatsRecord {
    public int startX;
    public int startY;
    public int riderId;
    public int meetingId;
    public int isActive;

    public GameDate toPosition() {
        return new GameDate(startX, startY);
    }

    /**
     * Only the value 1 counts as active.
     */
    public boolean isActive() {
        return isActive == 1;
    }
}
