package com.lanrato.riversdk.auth

import android.app.Activity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.lanrato.riversdk.login.LoginResult
import com.lanrato.riversdk.url.ServerUrls

/**
 * Google Play Games sign-in: the signed-in Google account's server auth code, for the back end's
 * PGS login path.
 */
object PgsLoginApi {
    private var loginResult: LoginResult? = null

    fun login(activity: Activity) {
        loginResult = LoginResult(ServerUrls.pgsLoginUrl, GoogleSignIn.getLastSignedInAccount(activity).serverAuthCode)
    }

    fun getLoginResult(): LoginResult? = loginResult

    fun logout(activity: Activity?, statusCode: Int) {
        loginResult = null
    }
}
