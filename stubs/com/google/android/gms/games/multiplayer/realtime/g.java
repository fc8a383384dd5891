// Stand-in for the Play Games callback told of a room's peers and connection, which is not
// available here.
package com.google.android.gms.games.multiplayer.realtime;

import java.util.List;

public abstract class g {
    /** The room is connecting; MultiplayerController keeps it. */
    public abstract void a(e room);

    /** The room waits for auto-matched players; MultiplayerController keeps it. */
    public abstract void b(e room);

    /** This player is connected; MultiplayerController looks up its own participant id. */
    public abstract void c(e room);

    /** This player is disconnected; unused by the game. */
    public abstract void d(e room);

    /** Players were invited; MultiplayerController keeps the room. */
    public abstract void a(e room, List<String> participantIds);

    /** Invited players declined; MultiplayerController leaves the room. */
    public abstract void b(e room, List<String> participantIds);

    /** Players joined; MultiplayerController tells the player. */
    public abstract void c(e room, List<String> participantIds);

    /** Players left; MultiplayerController hands their ids to the match. */
    public abstract void d(e room, List<String> participantIds);

    /** Everyone has come (ids of this player's peers); MultiplayerController keeps the room. */
    public abstract void e(e room, List<String> participantIds);

    /** Peers lost their connection; unused by the game. */
    public abstract void f(e room, List<String> participantIds);

    /** A direct link to a participant is up; unused by the game. */
    public abstract void a(String participantId);

    /** A direct link to a participant is down; unused by the game. */
    public abstract void b(String participantId);
}
