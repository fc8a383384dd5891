/*
 * Plain row holder with rider, team and size fields, plus conversion helpers.
 */
package pl.com.fennoria.speedwaychallengecareer.database.records;

import pl.com.fennoria.speedwaychallengecareer.enums.CareerEvent;
import pl.com.fennoria.speedwaychallengecareer.others.GameDate;

public class RiderRecord {
    public int riderId;
    public String kind;
    public int teamId;
    public int width;
    public int height;

    public GameDate toSize() {
        return new GameDate(width, height);
    }
    /**
     * Parses kind by exact CareerEvent constant name; an unknown or null name throws.
     */
    public CareerEvent getKind() {
        return CareerEvent.valueOf(kind);
    }

}
