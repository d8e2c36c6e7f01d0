/*
 * Manages popups started by a deep link, keeping its used-sign records in its own
 * SharedPreferences storage. Ad channel conversion callbacks cache the deep_link_data and
 * deep_link_sign values under a lock; buildDeepLinkBundle then consumes that cache together with
 * the deeplink data already collected in DeepLinkBundleStore, preferring the collected data. Ad
 * channel values whose hash is already marked as used yield an empty Bundle, so each is used at
 * most once. Popup pages are loaded into pooled WebViews tagged by tcaActionId, with a JS bridge
 * that always uses the deep link purchase strategy.
 */
package com.lanrato.riversdk.global.popup.deeplink_popup

import android.content.Context
import android.os.Bundle
import android.webkit.JavascriptInterface
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.core.popup.TriggerPopupInfo
import com.lanrato.riversdk.core.webveiew.SDKWebView
import com.lanrato.riversdk.core.webveiew.WebViewPool
import com.lanrato.riversdk.core.webveiew.model.SDKJSMethod
import com.lanrato.riversdk.url.UrlBuilder
import com.lanrato.riversdk.popupsupport.PopupSpStorage
import com.lanrato.riversdk.global.popup.GlobalSDKPopupJSMethod
import com.lanrato.riversdk.popup2.BasePopupManager
import com.lanrato.riversdk.base.callback.AdChannelCallback
import com.lanrato.riversdk.sign.SignHasher
import com.lanrato.riversdk.deeplink.DeepLinkBundleStore
import com.lanrato.riversdk.role.RoleData
import com.lanrato.riversdk.report.EventReporter
import com.lanrato.riversdk.popupiap.DeepLinkPopupIapStrategy
import org.json.JSONObject

/**
 * A single shared instance serves as both the popup manager and the ad channel callback, so the
 * cached channel parameters are shared by every caller.
 */
object GlobalDeeplinkPopupMgr : BasePopupManager(), AdChannelCallback<Map<String, String>> {

    private const val TAG: String = "GlobalDeeplinkPopupMgr"
    private const val SP_STORAGE_NAME: String = "RIVERSDK_DP_POPUP_SP_STORAGE" // SP 存储名
    /**
     * MODE_DEEP_LINK is also written as triggerMode in applyPopupConfig, whichever source
     * buildDeepLinkBundle chose.
     */
    private const val MODE_DEEP_LINK: Int = 1
    private const val MODE_AD_CHANNEL: Int = 2
    // Bundle 中 deeplink 参数的键
    private const val KEY_DEEP_LINK_DATA = "deep_link_data"
    private const val KEY_DEEP_LINK_SIGN = "deep_link_sign"
    /**
     * Written by onSuccess and read then cleared by buildDeepLinkBundle; every access holds
     * adChannelLock.
     */
    private val adChannelParams = HashMap<String, String>(4)
    private val adChannelLock = Any()

    init {
        // The storage set here records the hashes checked and marked in buildDeepLinkBundle.
        setStorage(PopupSpStorage(SP_STORAGE_NAME))
    }


    override fun getTag(): String {
        return TAG
    }

    override fun getContentViewPath(): String {
        // Names GlobalDPPopupWebContentView by its full class name, so moving or renaming that
        // class needs this string updated.
        return "com.lanrato.riversdk.global.popup.deeplink_popup.GlobalDPPopupWebContentView"
    }

    /**
     * 为 sdkPopupData 加上 triggerMode 后交给父类处理
     */
    override fun applyPopupConfig(sdkPopupData: JSONObject) {
        try {
            sdkPopupData.put("triggerMode", MODE_DEEP_LINK)
        } catch (e: Exception) {
            LogHelper.w(TAG, "Failed to add trigger mode to sdkPopupData: ${e.message}")
        }
        super.applyPopupConfig(sdkPopupData)
    }

    fun buildDeepLinkBundle(): Bundle {
        val resultBundle: Bundle = Bundle(2) // 预设大小为2
        val context: Context = RiverSDKApplicationProxy.getContext()

        val adChannelDataValue: String?
        val adChannelSignValue: String?
        // 1. 取出并清空广告渠道回调缓存的参数
        synchronized(adChannelLock) {
            adChannelDataValue = adChannelParams[KEY_DEEP_LINK_DATA]
            adChannelSignValue = adChannelParams[KEY_DEEP_LINK_SIGN]
            adChannelParams.clear()
        }
        // 2. 获取已收集的 deeplink 参数
        val deepLinkBundle: Bundle = DeepLinkBundleStore.getBundle()
        val collectedDeeplinkDataValue = deepLinkBundle.getString(KEY_DEEP_LINK_DATA)
        val collectedDeeplinkSignValue = deepLinkBundle.getString(KEY_DEEP_LINK_SIGN)

        // 3. 存在已收集的 deeplink 参数时，清除已收集的数据
        if (collectedDeeplinkDataValue != null || collectedDeeplinkSignValue != null) {
            // Collected deeplink data is also consumed here; a second call finds nothing unless
            // new data is collected.
            DeepLinkBundleStore.clear(context)
        }

        val deepLinkDataValueToReport: String?
        val deepLinkSignValueToReport: String?
        val finalDeepLinkLoginMode: Int
        // Collected data wins if either value is present. For example, collected data "x" with no
        // sign and ad channel values for both give data "x", sign "" and mode 1, and the ad
        // channel values are lost.
        if (collectedDeeplinkDataValue != null || collectedDeeplinkSignValue != null) {
            //普通渠道 DeepLink
            deepLinkSignValueToReport = collectedDeeplinkSignValue
            deepLinkDataValueToReport = collectedDeeplinkDataValue // 优先使用收集到的deeplink数据
            finalDeepLinkLoginMode = MODE_DEEP_LINK // 使用普通渠道DP登录模式
        } else {
            //使用广告渠道回调的数据
            deepLinkDataValueToReport = adChannelDataValue
            deepLinkSignValueToReport = adChannelSignValue
            finalDeepLinkLoginMode = MODE_AD_CHANNEL // 使用广告渠道登录模式
        }

        // 4. 根据最终选择的 deep_link_data 和 deep_link_sign 构建Bundle
        if (deepLinkDataValueToReport != null || deepLinkSignValueToReport != null) {
            // 将 deep_link_data 和 deep_link_sign 值存入 resultBundle
            resultBundle.putString(
                "deepLinkData",
                if (deepLinkDataValueToReport != null) deepLinkDataValueToReport else ""
            )
            LogHelper.i(
                TAG,
                "Final value for reporting deep_link_data: " + deepLinkDataValueToReport + " (AdChannel: " + adChannelDataValue + ", DP Collected: " + collectedDeeplinkDataValue + ")"
            )

            resultBundle.putString(
                "deepLinkSign",
                if (deepLinkSignValueToReport != null) deepLinkSignValueToReport else ""
            )
            LogHelper.i(
                TAG,
                "Final value for reporting deep_link_sign: " + deepLinkSignValueToReport + " (AdChannel: " + adChannelSignValue + ", DP Collected: " + collectedDeeplinkSignValue + ")"
            )
            LogHelper.i(TAG, "Final Deeplink Start Params Bundle for reporting: $resultBundle")

            // 5. 生成签名并进行相关处理 (例如，防止重复使用广告渠道参数)
            val deepLinkDataAndSignHash: String? = SignHasher.hash(
                    (if (deepLinkDataValueToReport != null)  deepLinkDataValueToReport else ""
                ) + (if ( deepLinkSignValueToReport != null)  deepLinkSignValueToReport else ""))

            // Only ad channel data is checked for reuse; collected deeplink data is marked as used
            // below but always returned.
            if (finalDeepLinkLoginMode == MODE_AD_CHANNEL) { // 如果最终使用的是广告渠道的数据 (2)
                // 重复参数判断
                val isUsedParams: Boolean = getStorage().isSignUsed(context, deepLinkDataAndSignHash!!)
                if (isUsedParams) {
                    LogHelper.i(
                        TAG,
                        "AdChannel params already used！sign:" + deepLinkSignValueToReport + " data:" + deepLinkDataValueToReport + ")"
                    )
                    // An empty Bundle tells callers the ad channel values were already used; the
                    // hash is not marked again.
                    return Bundle(0) // 如果广告渠道参数已使用，则返回一个空Bundle
                }
            }
            // 标记此数据签名已被使用
            getStorage().markSignUsed(context, deepLinkDataAndSignHash!!, true)
        }
        return resultBundle
    }


    /**
     * 存在已收集的 deeplink 参数且在游戏服内时上报
     */
    fun reportDeepLinkToGameServer(context: Context?) {
        // Only reads the collected data without clearing it, so a later buildDeepLinkBundle still
        // picks it up.
        val bundle: Bundle = DeepLinkBundleStore.getBundle()
        val collectedDeeplinkDataValue = bundle.getString(KEY_DEEP_LINK_DATA)
        val collectedDeeplinkSignValue = bundle.getString(KEY_DEEP_LINK_SIGN)
        if (collectedDeeplinkDataValue != null || collectedDeeplinkSignValue != null) {
            val inGameServer: Boolean = UserInformation.getInstance().inGameServer()
            LogHelper.i(
                TAG,
                "found deeplink data in onActivityNewIntent！inGameServer: " + inGameServer + " collectedDeeplinkDataValue: " + collectedDeeplinkDataValue + " collectedDeeplinkSignValue: " + collectedDeeplinkSignValue
            )
            // 上报事件
            if (inGameServer) {
                // The event is reported only while the user is in a game server, with the current
                // server and role details.
                val roleData = RoleData(
                    UserInformation.getInstance().getServerId(),
                    UserInformation.getInstance().getRoleId(),
                    UserInformation.getInstance().getRoleName(),
                    UserInformation.getInstance().getRoleLevel()
                )
                EventReporter.reportDeepLinkEvent(context, 2, roleData, null)
            }
        }
    }

    override fun createPopupWebView(context: Context?, triggerPopupInfo: TriggerPopupInfo): SDKWebView {
        // Throws when the popup config or its popupLink is null.
        val popupLink: String = UrlBuilder.buildUrl(triggerPopupInfo.config?.popupLink!!)
        val pool: WebViewPool = WebViewPool.getInstance()
        // A null context falls back to getActivity(), which must then be non-null; the tag is the
        // one GlobalSDKPopupJSMethod.getActivity uses to find this WebView again.
        val webView: SDKWebView = pool.acquireWebView(context ?: getActivity()!!, getWebViewTag(triggerPopupInfo.tcaActionId), true)
        val jsMethod: SDKJSMethod = GlobalDeepLinkPopupJSMethod(triggerPopupInfo, this)
        jsMethod.setWebView(webView)
        // The interface is added before loadUrl because WebView exposes it to pages loaded after
        // the call, so the popup page can reach sdkCtrl from its first load.
        webView.addJavascriptInterface(jsMethod, "sdkCtrl")
        webView.loadUrl(popupLink)
        return webView
    }


    override fun onSuccess(statusCode: Int, conversionData: Map<String, String>?) {
        LogHelper.i(TAG, "Ad Channel Callback onSuccess. Status: " + statusCode)
        // Old cached values are cleared only when non-empty data arrives; if that data lacks both
        // deep link keys the cache is left empty.
        if (conversionData != null && !conversionData.isEmpty()) {
            synchronized(adChannelLock) {
                adChannelParams.clear() // 清除旧的渠道数据，保证使用最新的一次回调数据
                for ((key, value) in conversionData) {
                    // Only the two deep link keys are cached; every other key is only logged.
                    if (key == KEY_DEEP_LINK_DATA || key == KEY_DEEP_LINK_SIGN) {
                        // 缓存渠道参数
                        adChannelParams[key] = value
                        LogHelper.d(TAG, "Ad Channel Specific Param found: " + key + " = " + value)
                    }

                    LogHelper.d(TAG, "Ad Channel Param : " + key + " = " + value)
                }
            }
        } else {
            LogHelper.i(TAG, "No conversion data received from ad channel callback or data is empty.")
        }
    }

    /**
     * Failures only log and leave any cached channel values in place.
     */
    override fun onFailure(statusCode: Int, errorMsg: String?) {
        LogHelper.e(TAG, "Ad Channel Callback onFailure. Status: " +  statusCode + ", Message: " + errorMsg)
    }

    override fun onError(statusCode: Int, errorMsg: String?) {
        LogHelper.e(TAG, "Ad Channel Callback onError. Status: " +  statusCode + ", Message: " + errorMsg)
    }

    /**
     * Same bridge as GlobalSDKPopupJSMethod, except that both purchase calls always use
     * DeepLinkPopupIapStrategy instead of the factory's choice.
     */
    private class GlobalDeepLinkPopupJSMethod(
        private val triggerPopupInfo: TriggerPopupInfo,
        private val popupMgr: BasePopupManager
    ) : GlobalSDKPopupJSMethod(triggerPopupInfo, popupMgr) {

        @JavascriptInterface
        override fun queryProductDetails(jsonParams: String?) {
            DeepLinkPopupIapStrategy().queryProductDetails(this.createActivityStrategyContext(), jsonParams)
        }

        @JavascriptInterface
        override fun startInAppPurchase(jsonParams: String?) {
            DeepLinkPopupIapStrategy().startInAppPurchase(this.createActivityStrategyContext(), jsonParams)
        }
    }
}
