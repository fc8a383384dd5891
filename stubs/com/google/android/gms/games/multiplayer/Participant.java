// Stand-in for Play Games' Participant, which is not available here: one player's place in a room
// of the in-memory stand-in (see realtime.InMemoryRooms).
package com.google.android.gms.games.multiplayer;

public class Participant {
    private final String participantId;
    private final String playerId;

    public Participant(String participantId, String playerId) {
        this.participantId = participantId;
        this.playerId = playerId;
    }

    public String getParticipantId() {
        return participantId;
    }

    /** The Play Games player behind this participant (used by the stand-in itself). */
    public String getPlayerId() {
        return playerId;
    }
}
