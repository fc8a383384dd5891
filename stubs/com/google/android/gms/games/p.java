// Stand-in for the Play Games client that gives the signed-in player's id, which is not available
// here.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class p {
    private final String playerId;

    p(String playerId) {
        this.playerId = playerId;
    }

    /** The signed-in player's id, by which MultiplayerController finds its own participant id. */
    public Task<String> a() {
        return new Task<String>(true, playerId);
    }
}
