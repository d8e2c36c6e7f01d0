package com.lanrato.riversdk.url

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.lanrato.riversdk.core.model.RequestEntity
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.core.webveiew.WebViewActivity
import java.util.TreeMap

/** Addresses of the SDK's pages and the web screen's start data. */
object UrlBuilder {

    /** The link with the SDK's public parameters and the account's and role's, those it lacks. */
    fun buildUrl(url: String): String {
        val user = UserInformation.getInstance()
        val account = Bundle()
        account.putString("userId", user.userId)
        account.putString("loginAccount", user.loginAccount)
        account.putString("serverId", user.serverId)
        account.putString("roleId", user.roleId)
        account.putString("roleLevel", user.roleLevel)
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        for ((key, value) in TreeMap(RequestEntity.obtain(account))) {
            if (value != null && uri.getQueryParameter(key) == null) builder.appendQueryParameter(key, value)
        }
        return builder.build().toString()
    }

    /** The web screen's intent showing the url in the content view, with the bundle's extras. */
    fun buildLaunchData(activity: Activity?, url: String, contentViewPath: String, bundle: Bundle?): Intent? {
        if (activity == null) return null
        val intent = Intent(activity, WebViewActivity::class.java)
            .putExtra("CONTENT_VIEW_PATH", contentViewPath)
            .putExtra("URL", url)
        if (bundle != null) intent.putExtras(bundle)
        return intent
    }
}
