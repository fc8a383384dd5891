// Stand-in for Play Games' GamesClient (shrunk name games.d_2), which is not available here. The
// game is never launched from a Play Games notification here, so there is no activation hint.
package com.google.android.gms.games;

import android.os.Bundle;

import com.google.android.gms.tasks.Task;

public class d_2 {
    d_2() {
    }

    /** getActivationHint */
    public Task<Bundle> a() {
        return new Task<Bundle>(true, null);
    }
}
