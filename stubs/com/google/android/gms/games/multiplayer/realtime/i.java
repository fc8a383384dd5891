// Stand-in for Play Games' RoomUpdateCallback (shrunk name realtime.i), which is not available
// here.
package com.google.android.gms.games.multiplayer.realtime;

public abstract class i {
    /** onRoomCreated */
    public abstract void a(int statusCode, e room);

    /** onJoinedRoom */
    public abstract void b(int statusCode, e room);

    /** onLeftRoom */
    public abstract void a(int statusCode, String roomId);

    /** onRoomConnected */
    public abstract void c(int statusCode, e room);
}
