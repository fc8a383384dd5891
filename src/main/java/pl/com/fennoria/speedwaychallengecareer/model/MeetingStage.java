package pl.com.fennoria.speedwaychallengecareer.model;

import java.util.ArrayList;

import pl.com.fennoria.speedwaychallengecareer.model.league.Matchup;

/**
 * Base class for the stages of a meeting, linking back to the parent meeting and collecting the
 * matchups added through addRace. A stage counts as finished once every matchup reports complete,
 * and that is also true when no race was added.
 */
public abstract class MeetingStage {
    private AbstractMeeting parent;

    protected ArrayList<Matchup> races;

    public MeetingStage(AbstractMeeting parent) {
        this.parent = parent;
        races = new ArrayList<>();
    }

    public void addRace(Matchup race) {
        races.add(race);
    }

    public ArrayList<Matchup> getRaces() {
        return races;
    }

    public AbstractMeeting getParent() {
        return parent;
    }

    public boolean isFinished() {
        for (Matchup heat : races) {
            if (!heat.isComplete()) {
                return false;
            }
        }
        return true;
    }
}
