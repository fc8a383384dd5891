// Stand-in for Play Games' PlayersClient (shrunk name games.p), which is not available here.
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public class p {
    private final String playerId;

    p(String playerId) {
        this.playerId = playerId;
    }

    /** getCurrentPlayerId */
    public Task<String> a() {
        return new Task<String>(true, playerId);
    }
}
