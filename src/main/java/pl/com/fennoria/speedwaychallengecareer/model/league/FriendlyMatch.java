/*
 * A team meeting between two tournaments under the given lineup rules, with a translated title and
 * no score for any rider.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractItemRoster;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

public class FriendlyMatch extends TeamTournament {

    public FriendlyMatch(LineupRules teamRules, Tournament m1, Tournament m2) {
        super(teamRules, new Tournament[]{m1, m2});
    }

    @Override
    public int getTypeCode() {
        return 10;
    }

    @Override
    public String getTitle() {
        return SpeedwayGame.translate("FriendlyMatch");
    }

    /**
     * Every rider scores 0 from this meeting, whoever won.
     */
    @Override
    public int computeScore(AbstractItemRoster winner, Rider rider) {
        return 0;
    }

    /**
     * Puts the translated title in front of the team tournament's own text.
     */
    @Override
    public String toString() {
        return SpeedwayGame.translate("FriendlyMatch") + " " + super.toString();
    }
}
