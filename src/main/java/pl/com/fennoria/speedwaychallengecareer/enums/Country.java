/*
 * Countries, each with four GPS bounds that form a rectangle. getXProgress and getYProgress turn a
 * coordinate into its relative position inside that rectangle, and toString goes through
 * SpeedwayGame.translate.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum Country {
    Argentina(0, 0, 0, 0),
    Australia(0, 0, 0, 0),
    Austria(0, 0, 0, 0),
    Belgium(0, 0, 0, 0),
    Bulgaria(0, 0, 0, 0),
    Croatia(0, 0, 0, 0),
    CzechRepublic(0, 0, 0, 0),
    Denmark(0, 0, 0, 0),
    Estonia(0, 0, 0, 0),
    Finland(0, 0, 0, 0),
    France(0, 0, 0, 0),
    Germany(0, 0, 0, 0),
    GreatBritain(-10469, 49968, 1741, 59346),
    Hungary(0, 0, 0, 0),
    Italy(0, 0, 0, 0),
    Latvia(0, 0, 0, 0),
    Netherlands(0, 0, 0, 0),
    NewZealand(0, 0, 0, 0),
    Norway(0, 0, 0, 0),
    Poland(14117, 48997, 24093, 55153),
    Romania(0, 0, 0, 0),
    Russia(0, 0, 0, 0),
    Slovakia(0, 0, 0, 0),
    Slovenia(0, 0, 0, 0),
    Spain(0, 0, 0, 0),
    SouthAfrica(0, 0, 0, 0),
    Sweden(11184, 55359, 22038, 69046),
    Ukraine(0, 0, 0, 0),
    USA(0, 0, 0, 0);

    /**
     * Seven countries, held in a public static array that is not final.
     */
    public static Country[] AVAILABLE_FLAG_COUNTRIES = new Country[] { Country.Poland, Country.Sweden,
            Country.GreatBritain, Country.Germany, Country.Denmark, Country.CzechRepublic, Country.Slovenia };

    private int _gpsX1;
    private int _gpsX2;
    private int _gpsY1;
    private int _gpsY2;

    /**
     * Arguments arrive as X1, Y1, X2, Y2, which differs from the field order. Most constants pass
     * all zeros, which makes both spans zero.
     */
    Country(int gpsX1, int gpsY1, int gpsX2, int gpsY2) {
        _gpsX1 = gpsX1;
        _gpsX2 = gpsX2;
        _gpsY1 = gpsY1;
        _gpsY2 = gpsY2;
    }

    /**
     * Gives the linear position of x between X1 and X2. For Poland the span is 24093 - 14117 =
     * 9976, so x = 19105 gives 0.5. Values outside the range give results below 0 or above 1, and
     * a zero span returns 0.
     */
    public float getXProgress(int x) {
        float span = _gpsX2 - _gpsX1;
        return span > 0 ? (float) (x - _gpsX1) / span : 0;
    }

    /**
     * Same mapping on the Y bounds. For Sweden the span is 69046 - 55359 = 13687, so y = 55359
     * gives 0.
     */
    public float getYProgress(int y) {
        float span = _gpsY2 - _gpsY1;
        return span > 0 ? (float) (y - _gpsY1) / span : 0;
    }

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }
}
