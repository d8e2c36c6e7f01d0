package com.lanrato.riversdk.global.popup

import android.webkit.JavascriptInterface
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.global.webview.model.GlobalJSMethod
import com.lanrato.riversdk.popup2.GameButtonPopupManager
import com.lanrato.riversdk.task.TaskDispatcher
import org.json.JSONObject

/**
 * JS bridge of a game button's popup page: the page reports to GameButtonPopupManager that it
 * loaded or failed, and its visits. The manager tracks an event only for the button the page's url
 * names (sdkBizReportParam). gmoCloseScreen finishes the screen, which reports the close
 * (GlobalPopupWebContentViewV2).
 */
class GlobalPermanentPopupJSMethod : GlobalJSMethod() {

    private val TAG = "GlobalPermanentPopupJSMethod"

    @JavascriptInterface
    fun notifyVisit(jsonParams: String?) {
        LogHelper.i(TAG, "notifyVisit params = $jsonParams")
        GameButtonPopupManager.reportNotifyVisit(jsonParams)
    }

    /**
     * Null, empty or invalid params count as loaded; {"isFailed":1,"result":code,"msg":msg} as failed.
     */
    @JavascriptInterface
    fun onPopupWindowFinished(jsonParams: String?) {
        LogHelper.i(TAG, "onPopupWindowFinished jsonParams=$jsonParams")
        val popupData = try { if (!jsonParams.isNullOrEmpty()) JSONObject(jsonParams) else null }
        catch (e: Exception) {
            LogHelper.e(TAG, "onPopupWindowFinished invalid json!!e=${e.message}")
            null
        }
        // The web view is read on the main thread, where it lives.
        TaskDispatcher.getInstance().runOnMainThread {
            val url = webView?.url
            if ((popupData?.optInt("isFailed", 0) ?: 0) != 1) {
                GameButtonPopupManager.onPopupPageLoadSucceed("", "", null, url)
            } else {
                val msg = popupData?.optString("msg")
                GameButtonPopupManager.onPopupPageLoadFailed(
                    "", "", null, url,
                    popupData?.optString("result")?.toIntOrNull() ?: -99,
                    if (msg.isNullOrEmpty()) "Error during popup！" else msg
                )
            }
        }
    }
}
