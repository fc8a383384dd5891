// Stand-in for Google Play services' Auth entry point (com.google.android.gms.auth.api.Auth),
// which is not available here. Only the member the game uses.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
