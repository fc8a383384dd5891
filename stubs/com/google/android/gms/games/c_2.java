// Stand-in for the Play Games entry point that gives MultiplayerController its clients, which is
// not available here.
// Each client acts for the player of the signed-in account.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

public final class c_2 {
    private c_2() {
    }

    /** The client that tells whether the game was opened from an invitation. */
    public static d_2 d(Activity activity, GoogleSignInAccount account) {
        return new d_2();
    }

    /** The client that delivers invitations and opens their inbox. */
    public static h_2 a(Activity activity, GoogleSignInAccount account) {
        return new h_2(account.getId());
    }

    /** The client that makes, joins and leaves rooms and opens their screens. */
    public static q b(Activity activity, GoogleSignInAccount account) {
        return new q(account.getId());
    }

    /** The client that gives the signed-in player's id. */
    public static p c(Activity activity, GoogleSignInAccount account) {
        return new p(account.getId());
    }
}
