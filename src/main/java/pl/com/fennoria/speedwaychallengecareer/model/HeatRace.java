package pl.com.fennoria.speedwaychallengecareer.model;

import pl.com.fennoria.speedwaychallengecareer.enums.FinalRound;

/**
 * A meeting stage identified by a final round, a heat number and a lane. matches compares all
 * three at once so callers can find the stage for a given slot, while toString shows only the
 * round and the lane.
 */
public class HeatRace extends MeetingStage {

    private FinalRound track;

    private int heatNumber;

    private int lane;

    public HeatRace(AbstractMeeting parent, FinalRound track, int heatNumber, int lane) {
        super(parent);
        this.track = track;
        this.heatNumber = heatNumber;
        this.lane = lane;
    }

    public boolean matches(FinalRound track, int heatNumber, int lane) {
        return this.track == track && this.heatNumber == heatNumber && this.lane == lane;
    }

    public FinalRound getTrack() {
        return track;
    }

    public int getLane() {
        return lane;
    }

    public int getHeatNumber() {
        return heatNumber;
    }

    @Override
    public String toString() {
        return track.toString() + " (" + lane + ")";
    }
}
