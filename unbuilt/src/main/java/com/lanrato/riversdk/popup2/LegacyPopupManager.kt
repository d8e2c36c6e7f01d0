/*
 * Shows and preloads config-driven popups through the older ConfigPopupManager base. showPopup
 * builds the URL from the popup link and launches it with launch data that includes the server
 * host from ConfigManager. preloadPopup loads the same URL into a pooled WebView with a
 * GlobalJSMethod bound as sdkCtrl.
 */
package com.lanrato.riversdk.popup2

import android.app.Activity
import android.content.Context

import com.lanrato.riversdk.config.ConfigManager
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.popup.PopupConfig
import com.lanrato.riversdk.core.webveiew.WebViewPool
import com.lanrato.riversdk.core.webveiew.model.SDKJSMethod
import com.lanrato.riversdk.global.webview.model.GlobalJSMethod
import com.lanrato.riversdk.popup.ConfigPopupManager
import com.lanrato.riversdk.url.UrlBuilder

/**
 * Global展示弹窗管理器
 */
@Deprecated("升级为GlobalPopupMgrV2")
internal object LegacyPopupManager : ConfigPopupManager() {

    private fun getServerHost(): String {
        return ConfigManager.getServerConfig().getHost()
    }


    override fun showPopup(activity: Activity?, popupConfig: PopupConfig, isNotAllowClose: Boolean) {
        val rawUrl = UrlBuilder.buildUrl(popupConfig.getPopupLink())
        launchPopup(
            activity,
            UrlBuilder.buildLaunchData(
                activity, rawUrl, getServerHost(), null,
            ),
            rawUrl, isNotAllowClose
        )
    }

    override fun preloadPopup(
        context: Context?,
        popupConfig: PopupConfig
    ) {

        val rawUrl = UrlBuilder.buildUrl(popupConfig.getPopupLink())

        // 获取WebView
        val sdkWebViewPool = WebViewPool.getInstance()
        // Uses the given context, otherwise the current activity, and throws if both are null.
        val webViewContext = (context ?: RiverSDKApplicationProxy.getCurrentActivity())!!
        // Every preload uses the same fixed pool tag, unlike the per-trigger tag in
        // BasePopupManager.
        val sdkWebView = sdkWebViewPool.acquireWebView(
            webViewContext, "TAG_POPUP_WBVIEW",
            true
        )

        val jsMethod: SDKJSMethod = GlobalJSMethod()

        jsMethod.setWebView(sdkWebView)
        sdkWebView.addJavascriptInterface(jsMethod, "sdkCtrl")
        sdkWebView.loadUrl(rawUrl)
    }
}
