/*
 * Three tactic kinds as plain constants with no behavior.
 */
package pl.com.fennoria.speedwaychallengecareer.enums;

public enum TacticType {
    Normal, Tactical, ZZ
}
