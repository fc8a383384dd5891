/*
 * A meeting stage that carries an index; toString shows a translated label followed by the index
 * in brackets, so index 2 ends in " (2)".
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public class Barrage extends MeetingStage {
    private int index;

    public Barrage(AbstractMeeting parent, int index) {
        super(parent);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return SpeedwayGame.translate("Barage") + " (" + index + ")";
    }
}
