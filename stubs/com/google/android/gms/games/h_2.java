// Stand-in for the Play Games client that delivers invitations and opens their inbox, which is not
// available here.
// Invitations come from rooms of the in-memory stand-in. The inbox is the Intent returned here: it
// carries the pending invitations ("invitations"), and whoever shows it answers with the chosen one
// ("invitation"), as the real inbox does.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.games.multiplayer.c;
import com.google.android.gms.games.multiplayer.realtime.InMemoryRooms;
import com.google.android.gms.tasks.Task;

public class h_2 {
    public static final String ACTION_SHOW_INVITATIONS = "com.google.android.gms.games.SHOW_INVITATIONS";

    private final String playerId;

    h_2(String playerId) {
        this.playerId = playerId;
    }

    /** Tells the callback of each new invitation; MultiplayerController joins it at once. */
    public void a(c callback) {
        InMemoryRooms.registerInvitationCallback(playerId, callback);
    }

    /** The inbox screen; MultiplayerController.showInbox starts it and joins the one chosen. */
    public Task<Intent> a() {
        Intent intent = new Intent(ACTION_SHOW_INVITATIONS);
        intent.putParcelableArrayListExtra("invitations", InMemoryRooms.getInvitations(playerId));
        return new Task<Intent>(true, intent);
    }
}
