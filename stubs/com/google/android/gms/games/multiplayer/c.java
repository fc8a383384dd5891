// Stand-in for the Play Games callback told of invitations to the signed-in player, which is not
// available here.
package com.google.android.gms.games.multiplayer;

public abstract class c {
    /** An invitation has come; MultiplayerController tells the player and joins its room. */
    public abstract void a(a_2 invitation);

    /** An invitation was withdrawn; MultiplayerController only tells the player. */
    public abstract void a(String invitationId);
}
