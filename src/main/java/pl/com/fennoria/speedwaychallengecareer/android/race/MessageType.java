/*
 * Message kinds; each ordinal is the header's type value, so declaration order is wire format.
 */
package pl.com.fennoria.speedwaychallengecareer.android.race;

public enum MessageType {
    TRACK_ID,
    PLAYER_DATA,
    MATCH,
    READY_TO_RACE,
    SHOW_RACE_SCREEN,
    TIME_PING,
    START_RACE_TIME,
    RACE_STATE,
    RIDER_POSITION,
    RIDER_STATE,
    RACE_OVER,
    RACE_STOPPED
}
