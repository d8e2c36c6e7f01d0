/*
 * Shows and preloads V2 popups as web pages built from a trigger's configured popup link.
 * showPopup launches the popup window with launch data naming the content view from
 * getContentViewPath, which subclasses may override. createPopupWebView instead takes a pooled
 * SDKWebView, binds a GlobalSDKPopupJSMethod to it as sdkCtrl and starts loading the same URL.
 */
package com.lanrato.riversdk.popup2

import android.app.Activity
import android.content.Context

import com.lanrato.riversdk.core.popup.TriggerPopupInfo
import com.lanrato.riversdk.core.webveiew.SDKWebView
import com.lanrato.riversdk.core.webveiew.WebViewPool
import com.lanrato.riversdk.core.webveiew.model.SDKJSMethod
import com.lanrato.riversdk.global.popup.GlobalSDKPopupJSMethod
import com.lanrato.riversdk.popup.PopupManager
import com.lanrato.riversdk.url.UrlBuilder

/**
 * 弹窗功能V2基类
 */
abstract class BasePopupManager : PopupManager() {

    override fun showPopup(activity: Activity?, triggerPopupInfo: TriggerPopupInfo) {
        val popupConfig = triggerPopupInfo.config // 获取业务想要显示的弹窗信息
        // Throws when the trigger has no config or no popupLink, because the chained value is
        // forced with !!.
        val rawUrl = UrlBuilder.buildUrl(popupConfig?.popupLink!!)
        startActivityOpenPopupWindow(
            activity,
            triggerPopupInfo,
            UrlBuilder.buildLaunchData(activity, rawUrl, getContentViewPath(), null),
            rawUrl,
        )

    }

    override fun createPopupWebView(
        context: Context?,
        triggerPopupInfo: TriggerPopupInfo,
    ): SDKWebView {

        val popupConfig = triggerPopupInfo.config // 获取业务想要显示的弹窗信息
        val rawUrl = UrlBuilder.buildUrl(popupConfig?.popupLink!!)

        // 获取WebView
        val sdkWebViewPool = WebViewPool.getInstance()
        // Falls back to the activity from the base class and throws if that is null as well.
        val webViewContext = if (context == null) getActivity()!! else context

        // The pool key is derived from the trigger's tcaActionId.
        val tag = getWebViewTag(triggerPopupInfo.tcaActionId)
        val sdkWebView: SDKWebView = sdkWebViewPool.acquireWebView(webViewContext, tag, true)
        val jsMethod: SDKJSMethod =
            GlobalSDKPopupJSMethod(triggerPopupInfo, this)
        jsMethod.setWebView(sdkWebView)
        // The interface is registered before loadUrl so that page scripts can reach sdkCtrl from
        // the first load.
        sdkWebView.addJavascriptInterface(jsMethod, "sdkCtrl")
        sdkWebView.loadUrl(rawUrl)
        return sdkWebView
    }

    protected open fun getContentViewPath(): String {
        return "com.lanrato.riversdk.global.popup.GlobalPopupWebContentView"
    }
}
