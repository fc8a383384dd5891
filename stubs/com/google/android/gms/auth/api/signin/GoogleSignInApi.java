// Stand-in for Google sign-in's GoogleSignInApi, which is not available here. There is no Google
// account service: the result of the sign-in screen is the Intent it answers with, and it names the
// signed-in player in its "playerId" extra. No such extra, or no
// Intent, means the sign-in failed or was cancelled.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

public class GoogleSignInApi {
    public static final String EXTRA_PLAYER_ID = "playerId";

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        String playerId = data != null ? data.getStringExtra(EXTRA_PLAYER_ID) : null;
        if (playerId == null)
            return new GoogleSignInResult(null);
        return new GoogleSignInResult(new GoogleSignInAccount(playerId));
    }
}
