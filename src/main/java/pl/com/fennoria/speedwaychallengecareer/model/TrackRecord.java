package pl.com.fennoria.speedwaychallengecareer.model;

import pl.com.fennoria.speedwaychallengecareer.enums.Difficulty;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

/**
 * The best finish time on one track at one difficulty, kept in the profile (written by Json field
 * by field; the rider himself is not stored, only his names).
 */
public class TrackRecord {
    private Difficulty difficulty;
    private int trackId;
    private String riderFirstName;
    private String riderLastName;
    private int finishTimeInMS;
    /**
     * The rider who set the record in this session; null for a record read from the profile.
     */
    private transient Rider player;

    /**
     * Empty constructor for Json, which then sets the fields one by one.
     */
    public TrackRecord() {
    }

    /**
     * player must not be null, because its names are read at once.
     */
    public TrackRecord(Difficulty difficulty, int trackId, Rider player, int finishTimeInMS) {
        this.difficulty = difficulty;
        this.trackId = trackId;
        this.player = player;
        // The names are copied now because the rider is transient and not written; a record read
        // back keeps only these names.
        this.riderFirstName = player.getFirstName();
        this.riderLastName = player.getLastName();
        this.finishTimeInMS = finishTimeInMS;
    }

    /**
     * Matches on difficulty and track id only; the rider and the time play no part.
     */
    public boolean hasTrackRecord(Difficulty difficulty, int trackId) {
        return this.difficulty == difficulty && this.trackId == trackId;
    }

    public int getFinishTimeInMS() {
        return finishTimeInMS;
    }

    public String getRiderFirstName() {
        return riderFirstName;
    }

    public String getRiderLastName() {
        return riderLastName;
    }

    public Rider getPlayer() {
        return player;
    }
}
