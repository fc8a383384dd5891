// Stand-in for Play Games' InvitationCallback (shrunk name multiplayer.c), which is not available
// here.
package com.google.android.gms.games.multiplayer;

public abstract class c {
    /** onInvitationReceived */
    public abstract void a(a_2 invitation);

    /** onInvitationRemoved */
    public abstract void a(String invitationId);
}
