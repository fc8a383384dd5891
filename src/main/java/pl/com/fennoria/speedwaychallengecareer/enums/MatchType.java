/*
 * Match kinds. toString shows the constant name after passing it through SpeedwayGame.translate.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum MatchType {
    LeagueMatch, JuniorLeagueMatch, FriendlyMatch, NationalMatch;

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }
}
