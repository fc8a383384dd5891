/*
 * An abstract Standings that also keeps the Stage2 given at construction, exposed through
 * getTrack; subclasses decide completion through isComplete2.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import pl.com.fennoria.speedwaychallengecareer.model.championships.Stage2;
import pl.com.fennoria.speedwaychallengecareer.model.track.Rider;

public abstract class Session  extends Standings {
    private Stage2 track;

    public Session(Settings settings, Rider raceTrack, Stage2 track) {
        super(settings, raceTrack);
        this.track = track;
    }

    public Stage2 getTrack() {
        return track;
    }

    public abstract boolean isComplete2();
}
