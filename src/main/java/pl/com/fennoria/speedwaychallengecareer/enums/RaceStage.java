/*
 * Stages of a race, declared in order from NotSet to Over. toString translates the constant name.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum RaceStage {
    NotSet, BeforePositioning, Positioning, AfterPositioning, WaitingForRiders, Countdown, Race, Stopped, Over;

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }
}
