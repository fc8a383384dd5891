// Stand-in for Play Games' RoomStatusUpdateCallback (shrunk name realtime.g), which is not
// available here.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public abstract class g {
    /** onRoomConnecting */
    public abstract void a(e room);

    /** onRoomAutoMatching */
    public abstract void b(e room);

    /** onConnectedToRoom */
    public abstract void c(e room);

    /** onDisconnectedFromRoom */
    public abstract void d(e room);

    /** onPeerInvitedToRoom */
    public abstract void a(e room, List<String> participantIds);

    /** onPeerDeclined */
    public abstract void b(e room, List<String> participantIds);

    /** onPeerJoined */
    public abstract void c(e room, List<String> participantIds);

    /** onPeerLeft */
    public abstract void d(e room, List<String> participantIds);

    /** onPeersConnected */
    public abstract void e(e room, List<String> participantIds);

    /** onPeersDisconnected */
    public abstract void f(e room, List<String> participantIds);

    /** onP2PConnected */
    public abstract void a(String participantId);

    /** onP2PDisconnected */
    public abstract void b(String participantId);
}
