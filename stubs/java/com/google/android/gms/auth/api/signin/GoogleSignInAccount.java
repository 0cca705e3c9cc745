package com.google.android.gms.auth.api.signin;

/* Stand-in for Google sign-in's GoogleSignInAccount (Google Play services, not available here). */
public class GoogleSignInAccount {

    private final String id;
    private final String idToken;

    GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    /** Null unless the sign-in asked for an id token (GoogleSignInOptions.Builder.requestIdToken). */
    public String getIdToken() {
        return idToken;
    }
}
