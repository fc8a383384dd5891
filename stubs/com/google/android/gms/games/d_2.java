// Stand-in for the Play Games client that tells whether the game was opened from an invitation
// notification, which is not available here. The game is never launched from a Play Games
// notification here, so there is no launch bundle.
package com.google.android.gms.games;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;

public class d_2 {
    d_2() {
    }

    /** The bundle the game was opened with; MultiplayerController joins its "invitation". */
    public Task<Bundle> a() {
        return new Task<Bundle>(true, null);
    }
}
