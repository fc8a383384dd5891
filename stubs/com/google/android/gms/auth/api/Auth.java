// Stand-in for Google Play services' sign-in entry point, which is not available here: it gives
// SignInManager the reader of the sign-in screen's answer.
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi();

    private Auth() {
    }
}
