/*
 * Plain set of career modes, with no fields or behavior.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

public enum CareerMode {
    GrandPrix, International, League, Training;
}
