package com.lanrato.riversdk.global.popup

import android.app.Activity
import com.lanrato.riversdk.core.model.DataBundle
import com.lanrato.riversdk.core.popup.view.PopupWebContentView
import com.lanrato.riversdk.core.webveiew.SDKWebViewClient
import com.lanrato.riversdk.popup2.PopupManagerV2
import com.lanrato.riversdk.popuplistener.PopupPageStatusListener

/**
 * The TCA popup's screen: the page preloaded by its popup manager, which hears how the page fares.
 */
open class GlobalPopupWebContentView(activity: Activity, bundle: DataBundle) : PopupWebContentView(activity, bundle) {

    /** The preloaded page keeps the bridge its popup manager bound (GlobalSDKPopupJSMethod). */
    override fun initJSData() {}

    override fun getPlatWebViewClient(): SDKWebViewClient? = null

    override fun getOnPopupPageStatusListener(): PopupPageStatusListener = PopupManagerV2

    override fun onBackPressed() {
        if (options.isBackToFinish) closePopup()
    }
}
