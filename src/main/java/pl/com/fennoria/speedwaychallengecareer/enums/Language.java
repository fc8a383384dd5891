package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

/**
 * The languages on offer. toString returns the translated name.
 */
public enum Language {
    POLISH, ENGLISH, GERMAN;

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }
}
