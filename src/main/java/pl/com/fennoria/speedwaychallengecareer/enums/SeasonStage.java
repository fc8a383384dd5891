/*
 * Stages of a season, shown by passing the constant name to SpeedwayGame.translate.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum SeasonStage {
    Regular, Playoff, Barage;

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }
}
