/*
 * Maps each of seven countries to the name of an announcer constant, returned as a String;
 * toString gives the bare constant name.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

public enum Announcer {
    Svoboda, Andersen, Wagner, Kosicki, Eriksson, Jones, Balodis;

    /**
     * Any country not listed, such as Norway, falls to default and yields null, so callers must
     * handle that case.
     */
    public static String forCountry(Country country) {
        switch (country) {
            case CzechRepublic : return Svoboda.name();
            case Denmark : return Andersen.name();
            case Germany : return Wagner.name();
            case Poland : return Kosicki.name();
            case Sweden : return Eriksson.name();
            case GreatBritain : return Jones.name();
            case Latvia : return Balodis.name();
            default: return null;
        }
    }

    @Override
    public String toString() {
        return name();
    }
}
