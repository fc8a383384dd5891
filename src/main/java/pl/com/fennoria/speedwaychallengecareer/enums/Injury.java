/*
 * Injury kinds, each with a range of break length in weeks. toString translates the constant name.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum Injury {
    Battered(1, 2),
    Concussion(1, 2),
    BrokenCollarbone(3, 5),
    BrokenLeg(5, 10),
    BrokenFinger(1, 3),
    BrokenWrist(2, 8),
    BrokenPelvis(6, 12),
    SpineInjury(20, 100),
    BrokenAnkle(3, 5),
    BrokenFoot(2, 4),
    BrokenArm(5, 10),
    SprainedShoulder(2, 3),
    SprainedLeg(2, 3),
    SprainedFinger(1, 2),
    SprainedWrist(1, 2),
    SprainedAnkle(1, 2),
    SprainedFoot(1, 2),
    SprainedArm(1, 2);

    /**
     * Bounds in weeks. For every constant min is at most max; for example, SpineInjury spans 20 to
     * 100 and Battered spans 1 to 2.
     */
    private int _minBreakInWeeks;
    private int _maxBreakInWeeks;

    Injury(int minBreakInWeeks, int maxBreakInWeeks) {
        _minBreakInWeeks = minBreakInWeeks;
        _maxBreakInWeeks = maxBreakInWeeks;
    }

    public int getMinBreakInWeeks() {
        return _minBreakInWeeks;
    }

    public int getMaxBreakInWeeks() {
        return _maxBreakInWeeks;
    }

    @Override
    public String toString() {
        return SpeedwayGame.translate(this.name());
    }
}
