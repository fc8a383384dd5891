/*
 * A team match that stores a caller-given team size and reports it through size2. The rest of its
 * match behaviour comes from TeamTournament. Its title and its toString use the translated
 * "ChallengeMatch" text, and both its type code and its computed score are fixed at zero.
 */
package pl.com.fennoria.speedwaychallengecareer.model.league;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;
import pl.com.fennoria.speedwaychallengecareer.model.AbstractItemRoster;
import pl.com.fennoria.speedwaychallengecareer.model.Tournament;
import pl.com.fennoria.speedwaychallengecareer.model.rider.Rider;

/**
 * A team match whose size is given at construction.
 */
public class ChallengeMatch extends TeamTournament implements Sized {
    /**
     * Set once from teamSize in the constructor, and nothing in this class changes it afterwards.
     */
    private int size;

    /**
     * @param teamSize teamSize
     * @param rules    rules
     * @param teams    teams
     */
    public ChallengeMatch(int teamSize, LineupRules rules, Tournament[] teams) {
        super(rules, teams);
        this.size = teamSize;
    }

    @Override
    public int size2() {
       return size;
    }

    @Override
    public int getTypeCode() {
        return 0;
    }

    @Override
    public String getTitle() {
        return SpeedwayGame.translate("ChallengeMatch");
    }

    @Override
    public int computeScore(AbstractItemRoster scheme, Rider player) {
        return 0;
    }

    @Override
    public String toString() {
        return SpeedwayGame.translate("ChallengeMatch") + " " + super.toString();
    }
}
