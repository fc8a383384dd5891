// Stand-in for the Play Games callback told when this player's room is made, joined, left or
// connected, which is not available here.
package com.google.android.gms.games.multiplayer.realtime;

public abstract class i {
    /** The room was made (status 0) or not; MultiplayerController shows the waiting room. */
    public abstract void a(int statusCode, e room);

    /** A room was joined (by invitation or auto-match) or not; handled as a(int, e). */
    public abstract void b(int statusCode, e room);

    /** This player has left the room; MultiplayerController tells the player. */
    public abstract void a(int statusCode, String roomId);

    /** Everyone has come; MultiplayerController tells the player, or reports a failure. */
    public abstract void c(int statusCode, e room);
}
