// Stand-in for the Play Games listener of a room's messages, which is not available here.
package com.google.android.gms.games.multiplayer.realtime;

public interface a {
    /** A message from another participant; MultiplayerService hands it to the match. */
    void a(RealTimeMessage message);
}
