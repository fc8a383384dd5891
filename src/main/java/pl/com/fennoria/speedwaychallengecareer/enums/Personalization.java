/*
 * Two personalization choices, each displayed via SpeedwayGame.translate of its constant name.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum Personalization {
    Personalized, NonPersonalized;

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }
}
