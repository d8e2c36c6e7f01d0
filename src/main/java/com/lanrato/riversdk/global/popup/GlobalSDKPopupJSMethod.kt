/*
 * Bridges a popup page's JavaScript to the native popup manager for one triggered popup: the page
 * calls the @JavascriptInterface methods, which parse its JSON arguments, update the shared
 * TriggerPopupInfo and pass the results to BasePopupManager. Answers go back to the page through
 * callbackToJS, naming a JS function the page supplied. The hosting Activity is looked up again on
 * each use from the pooled WebView tagged with the popup's tcaActionId, and closing finishes that
 * Activity and reports the close. Purchase calls build a strategy context that carries this
 * object's error and callback functions, so the chosen purchase strategy can answer the page.
 */
package com.lanrato.riversdk.global.popup

import android.app.Activity
import android.content.MutableContextWrapper
import android.webkit.JavascriptInterface
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.popup.TriggerPopupInfo
import com.lanrato.riversdk.core.webveiew.WebViewPool
import com.lanrato.riversdk.global.webview.model.GlobalJSMethod
import com.lanrato.riversdk.iapactivity.IAPActivityStrategyContext
import com.lanrato.riversdk.iapactivity.IAPActivityStrategyFactory
import com.lanrato.riversdk.popup2.BasePopupManager
import com.lanrato.riversdk.popup.SdkPopupJsApi
import com.lanrato.riversdk.util.ActivityUtil
import org.json.JSONObject
import com.lanrato.riversdk.tracker.PopupTracker

open class GlobalSDKPopupJSMethod(
    private val triggerPopupInfo: TriggerPopupInfo,
    private val popupMgr: BasePopupManager
) : GlobalJSMethod(), SdkPopupJsApi {

    private val TAG =  "GlobalJSPopupMethod"
    /**
     * Used both by initPopupInfo and by purchase strategies through createActivityStrategyContext;
     * sdkMethod only appears in the log.
     */
    override fun callbackToJS(sdkMethod: String, jsCallbackMethod: String, callbackParams: String) {
        LogHelper.i(TAG, "callbackToJS sdkMethod=${sdkMethod} jsCallbackMethod=${jsCallbackMethod} callbackParams=${callbackParams}")
        // The same marker string is given as the third argument and compared in the callback, so a
        // result equal to it is logged as a destroyed WebView; any other result is ignored.
        invokeJSMethod(jsCallbackMethod, callbackParams, "destroy webView") {
            if(it == "destroy webView"){
                LogHelper.e(TAG, "webView was destroy!")
            }
        }
    }

    /**
     * webView可能包装了一层activity，所以关闭时需要使用当前的activity才能正常finish
     */
    @JavascriptInterface
    override fun closeWebview() {
        if (getActivity() != null) {
            // getActivity() re-queries the WebView pool on every call, so the Activity is resolved
            // again on the UI thread and checked for availability before finishing.
            getActivity()!!.runOnUiThread {
                if (ActivityUtil.isActivityAvailable(getActivity())) {
                    getActivity()!!.finish()
                    // The transition is set right after finish() so it applies to this closing
                    // Activity; the close is reported to the manager only when the Activity was
                    // available to finish.
                    getActivity()?.overridePendingTransition(
                        popupMgr.getPopupEnterAnim(getActivity()),
                        popupMgr.getPopupHideAnim(getActivity())
                    )
                    popupMgr.onPopupPageClose(triggerPopupInfo.tcaActionId, triggerPopupInfo.eventName,triggerPopupInfo.eventValue, "")
                }
            }
        }
    }

    override fun createActivityStrategyContext(): IAPActivityStrategyContext {
        // Each call builds a new context around the current Activity and presenter; the two
        // lambdas let the purchase strategy build error responses and reach the page through this
        // object's callbackToJS.
        return IAPActivityStrategyContext(
            getActivity(),
            presenter,
            triggerPopupInfo,
            popupMgr,
            { code, msg -> buildErrorResponse(code, msg) },
            { sdkMethod, jsMethod, params -> callbackToJS(sdkMethod, jsMethod, params) }
        )
    }

    override fun getActivity(): Activity? {
        // The pooled WebView is found by its popup tag. An Activity wrapped in its
        // MutableContextWrapper takes precedence over the superclass result.
        val webView = WebViewPool.getInstance().getTaggedWebView(popupMgr.getWebViewTag(triggerPopupInfo.tcaActionId))
        // webView is null when the pool holds nothing under this tag, and the null context then
        // falls through to the superclass lookup.
        val mutableContextWrapper = webView?.context
       if (mutableContextWrapper is MutableContextWrapper){
           val activity = mutableContextWrapper.baseContext
           if (activity is Activity){
               return activity
           }
       }
        return super.getActivity()
    }

    /**
     * 关闭popup 页面，并上报关闭信息
     */
    @JavascriptInterface
    override fun gmoCloseScreen() {
        // closeWebview reports the close (onPopupPageClose) once the page is gone.
        closeWebview()
    }

    @JavascriptInterface
    override fun hideWindowWithinDays(jsonParams: String?) {
        LogHelper.i(TAG, "hideWindowWithinDays params = $jsonParams")
        // A null argument is dropped without any log beyond the line above, and malformed JSON is
        // logged and dropped, so setHide is not called in either case.
        jsonParams ?: return
        val popupData: JSONObject
        try {
            popupData = JSONObject(jsonParams)
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.e(TAG, "hideWindowWithinDays Exception = $e")
            return
        }

        // optInt gives 0 for a missing or non-numeric key, so only "checked": 1 requests hiding;
        // for example {"checked":1,"days":3} calls setHide with true and 3, and missing string
        // keys become "".
        val checked: Int = popupData.optInt("checked")
        val days: Int = popupData.optInt("days")
        val popupId = popupData.optString("popupIds")
        val eventName = popupData.optString("popupEvent")
        popupMgr.setHide(
            RiverSDKApplicationProxy.getContext(), checked == 1, days, popupId, eventName, triggerPopupInfo
        )
    }

    @JavascriptInterface
    override fun initPopupInfo(jsonParams: String?) {
        LogHelper.i(TAG, "initPopupInfo tcaActionId=${triggerPopupInfo.tcaActionId} params=${jsonParams}")
        if (jsonParams == null) {
            // Both failure paths report through trackShowFailedAndCallback, -10 for a null
            // argument and -11 for invalid JSON, and skip the config callback.
            popupMgr.trackShowFailedAndCallback(triggerPopupInfo, -10, "initPopupInfo失败，前端透传的JS参数为空！")
            return
        }
        val popupData: JSONObject
        try {
            popupData = JSONObject(jsonParams)
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.e(TAG, "initPopupInfo tcaActionId=${triggerPopupInfo.tcaActionId} Exception = $e")
            // 前端透传参数不合法
            popupMgr.trackShowFailedAndCallback(triggerPopupInfo, -11, "initPopupInfo失败，前端透传的JS参数不合法！")
            return
        }
        val reportData = PopupTracker.parseReportData(popupData)
        // Report data and the preloading event are recorded only when parseReportData returns a
        // value; the popup config below is still delivered when it returns null.
        reportData?.let {
            triggerPopupInfo.reportData = it
            LogHelper.i(TAG, "initPopupInfo tcaActionId=${triggerPopupInfo.tcaActionId} reportData=$it")


            val adIds = popupMgr.getAdInfoListFor(triggerPopupInfo.eventName, triggerPopupInfo.tcaActionId)
            PopupTracker.trackPreloadingWindow(
                popupMgr.joinAdIds(adIds ), triggerPopupInfo.eventName, triggerPopupInfo.eventValue, triggerPopupInfo.tcaActionId, triggerPopupInfo.extParams
            )
        }

        // optString gives "" when the page passes no "callback" key, and that empty name is still
        // handed to callbackToJS.
        val callbackMethod = popupData.optString("callback")
        val callbackParams = popupMgr.deliverPopupConfig(triggerPopupInfo.eventName, triggerPopupInfo.eventValue, triggerPopupInfo.tcaActionId)
        LogHelper.d(TAG, "initPopupInfo tcaActionId=${triggerPopupInfo.tcaActionId} callback js params = $callbackParams")
        callbackToJS("initPopupInfo", callbackMethod, callbackParams)
    }

    @JavascriptInterface
    override fun notifyVisit(jsonParams: String?) {
        LogHelper.i(TAG, "notifyVisit params = $jsonParams")
        popupMgr.trackNotifyVisit(jsonParams)
    }

    @JavascriptInterface
    override fun onPopupWindowFinished(jsonParams: String?) {
        LogHelper.i(TAG, "onPopupWindowFinished tcaActionId=${triggerPopupInfo.tcaActionId} jsonParams=${jsonParams} ")
        // A null, empty or unparsable argument leaves popupData null, and the code below then
        // treats the popup as finished normally with isNotAllowClose false.
        val popupData = try { if (!jsonParams.isNullOrEmpty()) JSONObject(jsonParams) else null}
        catch (e: Exception) {
            e.printStackTrace()
            LogHelper.e(TAG, "onPopupWindowFinished tcaActionId=${triggerPopupInfo.tcaActionId} invalid json!!e=${e.message}")
            null
        }
        try {
            val reportData = PopupTracker.parseReportData(popupData)
            reportData?.let {
                triggerPopupInfo.reportData = it
                LogHelper.i(TAG, "onPopupWindowFinished tcaActionId=${triggerPopupInfo.tcaActionId} reportData=$it")
            }
            // Only an integer 1 counts as true for "isRefusedClosed" and "isFailed"; the flag is
            // stored on the shared TriggerPopupInfo before the manager is told of the finish.
            val isNotAllowClose: Boolean = (popupData?.optInt("isRefusedClosed", 0)?: 0) == 1
            triggerPopupInfo.isNotAllowClose = isNotAllowClose
            val isFailed: Boolean = (popupData?.optInt("isFailed", 0) ?: 0) == 1
            LogHelper.d(TAG, "onPopupWindowFinished tcaActionId=${triggerPopupInfo.tcaActionId} isNotAllowClose:$isNotAllowClose isFailed:$isFailed")
            if (!isFailed) {
                // 无故障，视为普通关闭
                popupMgr.onPopupWindowFinished(triggerPopupInfo)
            } else {
                var msg = popupData?.optString("msg")
                if (msg.isNullOrEmpty()) {
                    msg = "Error during popup！"
                }
                // optString also turns a numeric "result" into text, so {"result":5} gives 5,
                // while a missing or non-numeric value such as "abc" gives -99.
                val code = popupData?.optString("result").let {
                    try {
                        if (!it.isNullOrEmpty()) it.toInt() else -99
                    } catch (e: Exception) {
                        -99
                    }

                }
                LogHelper.w(TAG, "onPopupWindowFinished tcaActionId=${triggerPopupInfo.tcaActionId} code:$code msg:$msg")
                popupMgr.notifyPopupFailed(triggerPopupInfo, code, msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            LogHelper.e(TAG, "onPopupWindowFinished tcaActionId=${triggerPopupInfo.tcaActionId} Exception = $e")
        }
    }

    @JavascriptInterface
    override fun queryProductDetails(jsonParams: String?) {
        LogHelper.i(TAG, "queryProductDetails tcaActionId=${triggerPopupInfo.tcaActionId} jsonParams = $jsonParams")
        // The strategy is chosen by the factory from the raw JSON, and the same unparsed string is
        // passed on to it.
        IAPActivityStrategyFactory.createStrategy(jsonParams).queryProductDetails(createActivityStrategyContext(), jsonParams)
    }

    @JavascriptInterface
    override fun startInAppPurchase(jsonParams: String?) {
        LogHelper.i(TAG, "startInAppPurchase tcaActionId=${triggerPopupInfo.tcaActionId} jsonParams=$jsonParams")
        IAPActivityStrategyFactory.createStrategy(jsonParams).startInAppPurchase(createActivityStrategyContext(), jsonParams)
    }
}
