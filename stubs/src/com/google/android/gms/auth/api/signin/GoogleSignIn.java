/*
 * Stand-in for Google Sign-In (play-services-auth), which cannot be had: the device's Google
 * account is a local test user, signed in on first use. Google Play Games signs in through the
 * same account (its server auth code).
 */
package com.google.android.gms.auth.api.signin;

import android.content.Context;

public class GoogleSignIn {

    private static GoogleSignInAccount account;

    public static synchronized GoogleSignInAccount getLastSignedInAccount(Context context) {
        if (account == null) account = new GoogleSignInAccount("test_user");
        return account;
    }
}
