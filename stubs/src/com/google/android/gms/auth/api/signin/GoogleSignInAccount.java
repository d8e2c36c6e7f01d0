/*
 * Stand-in for Google Sign-In's account (play-services-auth): the local test user's id, and the
 * tokens it hands a game's back end, each naming the service it was issued for.
 */
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {

    private final String id;

    GoogleSignInAccount(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return "google." + id;
    }

    public String getServerAuthCode() {
        return "pgs." + id;
    }
}
