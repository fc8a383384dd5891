package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

/**
 * The difficulty levels. toString returns the translated name.
 */
public enum Difficulty {
    Easy, Normal, Hard;

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }
}
