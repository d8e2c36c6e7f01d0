package com.lanrato.riversdk.global.popup

import android.app.Activity
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.popup2.GameButtonPopupManager
import com.lanrato.riversdk.popuplistener.PopupPageStatusListener

/**
 * A game button's popup screen: its page loads here, not preloaded, and this page's status events
 * go to GameButtonPopupManager.
 */
internal class GlobalPopupWebContentViewV2(activity: Activity, bundle: DataBundle) : GlobalPopupWebContentView(activity, bundle) {

    /** The page gets the bridge WebViewActivity was given (GlobalPermanentPopupJSMethod). */
    override fun initJSData() {
        sdkJSMethod.setWebView(sdkWebView)
        sdkWebView.addJavascriptInterface(sdkJSMethod, dataBundle?.getStringData("INJECT_OBJECT_NAME") ?: "sdkCtrl")
    }

    override fun getOnPopupPageStatusListener(): PopupPageStatusListener = GameButtonPopupManager
}
