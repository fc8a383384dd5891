/*
 * Grip bands over the range 0 to 1, with a lookup from a value to its band.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

public enum TrackGrip {
    Hard(0, 0.35f),
    Normal(0.35f, 0.65f),
    Grip(0.65f, 1);

    private float _minValue;
    private float _maxValue;

    TrackGrip(float minValue, float maxValue) {
        _minValue = minValue;
        _maxValue = maxValue;
    }

    /**
     * Both ends are inclusive, so neighboring bands share their boundary values.
     */
    public boolean contains(float value) {
        return value >= _minValue && value <= _maxValue;
    }

    /**
     * Scans in declaration order, so 0.35 maps to Hard and 0.65 maps to Normal. Values below 0 or
     * above 1 return null.
     */
    public static TrackGrip fromValue(float value) {
        for (TrackGrip trackGrip : values()) {
            if (trackGrip.contains(value)) {
                return trackGrip;
            }
        }
        return null;
    }
}
