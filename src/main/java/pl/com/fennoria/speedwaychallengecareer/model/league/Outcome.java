/*
 * A record of one tactic event: position, lane, a TacticType, an optional rider, an optional
 * RiderStatus reason, and an opponent. The class has only getters and no setters. toDataObject
 * copies these values into a RiderRecordExt, placing them in differently named fields.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import pl.com.fennoria.speedwaychallengecareer.database.records.RiderRecordExt;
import pl.com.fennoria.speedwaychallengecareer.enums.RiderStatus;
import pl.com.fennoria.speedwaychallengecareer.enums.TacticType;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

/**
 * An event recorded for a rider against an opponent.
 */
public class Outcome {
    private int position;
    private int lane;
    private TacticType status;
    /** Can be null */
    private Rider rider;
    /** Can be null */
    private RiderStatus reason;
     private Rider opponent;

    public Outcome(int position, TacticType status, int lane, Rider rider, RiderStatus reason, Rider opponent) {
        this.position = position;
        this.lane = lane;
        this.status = status;
        this.rider = rider;
        this.reason = reason;
        this.opponent = opponent;
    }

    public TacticType getStatus() {
        return status;
    }

    public Rider getRider() {
        return rider;
    }

    public RiderStatus getReason() {
        return reason;
    }

    public Rider getOpponent() {
        return opponent;
    }

    public int getLane() {
        return lane;
    }

    /**
     * content becomes riderId. A missing rider gives number -1, and a missing reason gives an
     * empty status name. The opponent's number goes into age, position into teamId, the tactic
     * name into nationality and lane into rating. The opponent is dereferenced without a check, so
     * it must be non-null here.
     */
    public RiderRecordExt toDataObject(int content) {
        RiderRecordExt data = new RiderRecordExt();
        data.riderId = content;
        if (rider != null) {
            data.number = rider.getNumber();
        } else {
            data.number = -1;
        }
        if (reason != null) {
            data.statusName = reason.name();
        } else {
            data.statusName = "";
        }
        data.age = opponent.getNumber();
        data.teamId = this.position;
        data.nationality = this.status.name();
        data.rating = this.lane;
        return data;
    }
}
