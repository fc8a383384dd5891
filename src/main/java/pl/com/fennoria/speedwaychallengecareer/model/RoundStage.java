/*
 * A meeting stage that carries a round number; toString joins the translated Round label and that
 * number with a space.
 */
package pl.com.fennoria.speedwaychallengecareer.model;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public class RoundStage extends MeetingStage {
    private int number;

    public RoundStage(AbstractMeeting parent, int number) {
        super(parent);
        this.number = number;
    }

    public int getNumber() {
        return number;
    }

    @Override
    public String toString() {
        return SpeedwayGame.translate("Round") + " " + number;
    }
}
