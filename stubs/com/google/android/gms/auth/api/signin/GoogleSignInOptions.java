// Stand-in for Google sign-in's options, which are not available here; the game asks for one set.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    /** The options SignInManager asks for every sign-in client with. */
    public static final GoogleSignInOptions g = new GoogleSignInOptions();

    private GoogleSignInOptions() {
    }
}
