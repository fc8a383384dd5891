/*
 * Days of the week from Monday to Sunday, displayed via SpeedwayGame.translate of the constant
 * name.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum WeekDay {
    Monday, Tuesday, Wednesday, Thursday, Friday, Saturday, Sunday;

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }
}
