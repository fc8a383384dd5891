// Stand-in for Play Games' Games entry point (shrunk name games.c_2), which is not available here.
// Each client acts for the player of the signed-in account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class c_2 {
    private c_2() {
    }

    /** getGamesClient */
    public static d_2 d(Activity activity, GoogleSignInAccount account) {
        return new d_2();
    }

    /** getInvitationsClient */
    public static h_2 a(Activity activity, GoogleSignInAccount account) {
        return new h_2(account.getId());
    }

    /** getRealTimeMultiplayerClient */
    public static q b(Activity activity, GoogleSignInAccount account) {
        return new q(account.getId());
    }

    /** getPlayersClient */
    public static p c(Activity activity, GoogleSignInAccount account) {
        return new p(account.getId());
    }
}
