/*
 * Phases of a single ride, covering start, riding and fault outcomes such as FalseStart or
 * Downfall. toString translates the constant name.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum RidePhase {
    NotSet, BeforePositioning, ReadyForStart, ClutchPushed, Starting, Riding, OpposedDirectionRiding, FalseStart, Defect,
    Downfall, GrassRiding, Finish;

    @Override
    public String toString() {
        return SpeedwayGame.translate(this.name());
    }
}
