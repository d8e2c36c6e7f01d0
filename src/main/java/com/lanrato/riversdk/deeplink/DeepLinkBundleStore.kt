package com.lanrato.riversdk.deeplink

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.lanrato.riversdk.core.RiverSDKApplicationProxy

/**
 * The deep link the game was opened with (its link's deep_link_data and deep_link_sign), kept on
 * disk until the login that reports it.
 */
object DeepLinkBundleStore {

    private const val SP_NAME = "RIVERSDK_DEEP_LINK"
    private val KEYS = arrayOf("deep_link_data", "deep_link_sign")

    /** Keeps the deep link an intent carries; an intent without one leaves the kept one. */
    fun collect(context: Context, intent: Intent?) {
        val uri = intent?.data ?: return
        if (uri.isOpaque || KEYS.all { uri.getQueryParameter(it) == null }) return
        val editor = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().clear()
        KEYS.forEach { key -> uri.getQueryParameter(key)?.let { editor.putString(key, it) } }
        editor.apply()
    }

    /** The kept deep link's values under their keys; empty when there is none. */
    fun getBundle(): Bundle {
        val sp = RiverSDKApplicationProxy.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
        val bundle = Bundle()
        KEYS.forEach { key -> sp.getString(key, null)?.let { bundle.putString(key, it) } }
        return bundle
    }

    fun clear(context: Context) {
        context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit().clear().apply()
    }
}
