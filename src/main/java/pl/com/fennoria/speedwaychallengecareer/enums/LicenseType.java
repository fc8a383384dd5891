/*
 * License kinds with translated names. forCountry picks the country-specific ICC license, junior
 * or senior, for Poland, Great Britain and Sweden.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

import pl.com.fennoria.speedwaychallengecareer.SpeedwayGame;

public enum LicenseType {
    License, Training, ICCPL, ICCPLJ, ICCGB, ICCGBJ, ICCSW, ICCSWJ, SGP, LocalInd, MultiplayerInd;

    @Override
    public String toString() {
        return SpeedwayGame.translate(name());
    }

    private static LicenseType juniorIccFor(Country country) {
        switch (country) {
            case GreatBritain : return ICCGBJ;
            case Sweden : return ICCSWJ;
            case Poland : return ICCPLJ;
            default : return null;
        }
    }

    private static LicenseType iccFor(Country country) {
        switch (country) {
            case GreatBritain : return ICCGB;
            case Sweden : return ICCSW;
            case Poland : return ICCPL;
            default : return null;
        }
    }

    /**
     * For example, (Sweden, true) gives ICCSWJ and (Poland, false) gives ICCPL. Any other country
     * yields null from either helper.
     */
    public static LicenseType forCountry(Country country, boolean junior) {
        return junior ? juniorIccFor(country) : iccFor(country);
    }

}
