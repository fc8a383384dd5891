// Stand-in for the Play Games listener of a room's messages, which is not available here, with a
// readable method name (MultiplayerRaceController uses it); it is the same listener as realtime.a,
// so either form can be handed to a room.
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener extends a {
    void onRealTimeMessageReceived(RealTimeMessage message);

    @Override
    default void a(RealTimeMessage message) {
        onRealTimeMessageReceived(message);
    }
}
