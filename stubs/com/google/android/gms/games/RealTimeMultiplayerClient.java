// Stand-in for Play Games' RealTimeMultiplayerClient, which is not available here. Messages travel
// through the in-memory rooms of this process (multiplayer.realtime.InMemoryRooms).
package com.google.android.gms.games;

import com.google.android.gms.games.multiplayer.realtime.InMemoryRooms;

public class RealTimeMultiplayerClient {
    /** The signed-in player this client acts for. */
    protected final String playerId;

    RealTimeMultiplayerClient(String playerId) {
        this.playerId = playerId;
    }

    /**
     * Returns void; the library returns a Task.
     */
    public void sendReliableMessage(byte[] messageData, String roomId, String recipientParticipantId, ReliableMessageSentCallback callback) {
        InMemoryRooms.sendReliable(messageData, roomId, playerId, recipientParticipantId, callback);
    }

    public void sendUnreliableMessageToOthers(byte[] messageData, String roomId) {
        InMemoryRooms.sendToOthers(messageData, roomId, playerId);
    }

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }
}
