/*
 * Four constants naming match stages, kept in declaration order.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

public enum MatchPhase {
    TRACK_AND_PLAYER_SENT_TO_SERVER, MATCH_CREATED, BEGIN_RACE, RACE_OVER
}
