// Stand-in for Google sign-in's GoogleSignInClient, which is not available here. A silent sign-in
// always fails (no account is cached); the interactive one is the sign-in screen's Intent, whose
// answer GoogleSignInApi reads.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";

    GoogleSignInClient() {
    }

    public Task<GoogleSignInAccount> silentSignIn() {
        return new Task<GoogleSignInAccount>(false, null);
    }

    public Intent getSignInIntent() {
        return new Intent(ACTION_SIGN_IN);
    }

    /** Signs the player out (SignInManager.signOut, which then clears the account). */
    public Task<Void> c() {
        return new Task<Void>(true, null);
    }
}
