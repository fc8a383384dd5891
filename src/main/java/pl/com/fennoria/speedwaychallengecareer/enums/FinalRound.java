package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

/**
 * The final rounds. toString returns the translated name.
 */
public enum FinalRound {
    Semifinal, Bronze, Final;

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }
}
