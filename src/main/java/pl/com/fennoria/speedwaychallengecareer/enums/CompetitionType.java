/*
 * Competition kinds. Their toString text comes from SpeedwayGame.translate applied to the constant
 * name.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum CompetitionType {
    League, National, Classic, Extra;

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }
}
