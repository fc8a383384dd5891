/*
 * Qualifier position kinds. Their display text comes from SpeedwayGame.translate of the constant
 * name.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum QualifierPosition {
    RegularPos, LastRoundLoser, LastRoundWinner;

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }
}
