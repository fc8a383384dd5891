// Stand-in for Google sign-in's GoogleSignInAccount, which is not available here. The id is the
// player's id in the in-memory Play Games stand-in.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String id;

    public GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
