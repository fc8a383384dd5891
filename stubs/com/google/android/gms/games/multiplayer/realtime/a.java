// Stand-in for Play Games' OnRealTimeMessageReceivedListener (shrunk name realtime.a), which is not
// available here.
package com.google.android.gms.games.multiplayer.realtime;

public interface a {
    /** onRealTimeMessageReceived */
    void a(RealTimeMessage message);
}
