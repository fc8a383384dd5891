// Stand-in for Play Games' OnRealTimeMessageReceivedListener under its readable method name; it is
// the same listener as the shrunk realtime.a, so either form can be handed to a room.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener extends a {
    void onRealTimeMessageReceived(RealTimeMessage message);

    @Override
    default void a(RealTimeMessage message) {
        onRealTimeMessageReceived(message);
    }
}
