/*
 * Opens popup windows for game button links and reports their preload, show, failure and close
 * events to PopupTracker. openGameButtonPopup first resolves the button for the current role from
 * the link's sdkBizReportParam and stores it in gameButton. The later page callbacks match their
 * URL against that stored button through parseGameButton, so only events for the last resolved
 * button are tracked. popupData, which callers set and clear, is merged into every tracking
 * payload. The popup itself runs in WebViewActivity, configured through the intent extras set in
 * createPopupIntent.
 */
package com.lanrato.riversdk.popup2

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.core.webveiew.WebViewActivity
import com.lanrato.riversdk.gamebutton.GameButtonRepository
import com.lanrato.riversdk.global.gamebtn.model.GameButtonList
import com.lanrato.riversdk.popup.PopupWindowLauncher
import com.lanrato.riversdk.tracker.PopupTracker
import com.lanrato.riversdk.util.GsonHolder

import org.json.JSONArray
import org.json.JSONObject

/**
 * 游戏按钮弹窗管理
 */
internal object GameButtonPopupManager : PopupWindowLauncher() {

    /**
     * 弹窗自定义参数
     */
    fun setPopupData(data: Map<String, Any>?) {
        // The data is held until clearPopupData runs and is merged into the extra map of each
        // tracking call.
        this.popupData = data
    }

    fun clearPopupData() {
        this.popupData = null
    }

    // 游戏按钮数据，在 [findGameButtonByRole] 方法里设置，弹窗事件回调时使用
    private var gameButton: GameButtonList.GameButton? = null
    // 弹窗自定义参数，用于埋点上报
    private var popupData: Map<String, Any>? = null
    private const val TAG = "GlobalGameBtnPopupManager"
    /**
     *  埋点来源：游戏按钮
     */
    private const val SOURCE = "game_btn"

    fun getGameButton(): GameButtonList.GameButton? { return gameButton }
    fun getPopupData(): Map<String, Any>? { return popupData }

    /**
     * Tracks preloading only when a button was resolved and its ad list is non-null and non-empty,
     * reporting the first ad's tcaActionId. popupData entries are added last, so on a key clash
     * they override source and game_button_id.
     */
    fun trackPreloading() {
        val button = getGameButton() ?: return
        val adList = button.adList ?: return
        if (adList.isEmpty()) return

        val popupIds = joinPopupIds(adList)

        // 合并 source 和 popup_data（游戏埋点字段）
        val extra = HashMap<String, Any>().apply {
            put("source", SOURCE)
            put("game_button_id", button.id.toString())
            getPopupData()?.let { putAll(it) }
        }

        PopupTracker.trackPreloadingWindow(
            popupIds,
            "",
            "",
            adList.firstOrNull()?.tcaActionId ?: "",
            extra,
        )
    }

    /**
     * Returns the stored button only when the URL's sdkBizReportParam equals its id as text. With
     * no stored button the result is null either way.
     */
    fun parseGameButton(url: String?): GameButtonList.GameButton? {
        if (url.isNullOrEmpty()) {
            return null
        }
        val sdkBizReportParam = GameButtonRepository.getBizReportParam(url)
        val gameButtonId = getGameButton()?.id?.toString() ?: ""
        return if (gameButtonId == sdkBizReportParam) getGameButton() else null
    }

    /**
     * Looks up the buttons for UserInformation's current roleId and keeps the first whose id
     * string equals the URL's sdkBizReportParam. The field is overwritten even when nothing
     * matches, so a failed lookup clears the previous button.
     */
    fun findGameButtonByRole(url: String): GameButtonList.GameButton? {
        val gameButtons = GameButtonRepository.getRoleGameButtons().get(
            UserInformation.getInstance().roleId
        )
        val sdkBizReportParam = GameButtonRepository.getBizReportParam(url)
        gameButton = gameButtons?.firstOrNull {
            it.id.toString() == sdkBizReportParam
        }
        return gameButton
    }

    fun openGameButtonPopup(
        activity: Activity?,
        url: String,
        callbackTag: String?,
        isNotAllowClose: Boolean = false,
    ) {
        // Links without the sdkBizReportParam text are only logged and never opened.
        if (url.contains("sdkBizReportParam")) {
            // Stops without opening when no button for the current role matches the link.
            findGameButtonByRole(url) ?: run {
                LogHelper.e(
                    getLogTag(),
                    "get gameButton data fail, gameButton=$gameButton, url=$url"
                )
                return
            }
            openPopupWindow(activity, url, isNotAllowClose, callbackTag)
        } else {
            LogHelper.i(getLogTag(), "not game button links")
        }
    }

    override fun onPopupPageStartLoad(
        tcaActionId: String,
        eventName: String,
        eventValue: String?,
        url: String?,
    ) {
        LogHelper.i(
            getLogTag(),
            "onPopupPageStartLoad tcaActionId=$tcaActionId eventName=$eventName eventValue=$eventValue url=$url"
        )
    }

    override fun onPopupPageLoadSucceed(
        tcaActionId: String,
        eventName: String,
        eventValue: String?,
        url: String?,
    ) {
        // Each page event resolves the button from its page URL. An event from a page whose
        // parameter does not match the stored button gets null here and is not tracked.
        trackShowWindow(parseGameButton(url))
    }

    override fun onPopupPageLoadFailed(
        tcaActionId: String,
        eventName: String,
        eventValue: String?,
        url: String?,
        errorCode: Int,
        errorMsg: String,
    ) {
        trackPopupShowFailed(parseGameButton(url), errorCode, errorMsg)
    }

    override fun onPopupPageClose(
        tcaActionId: String,
        eventName: String,
        eventValue: String?,
        url: String?,
    ) {
        trackPopupClose(parseGameButton(url))
    }

    /**
     * Serialises the button's ad list with Gson and wraps it, so two ads become
     * {"adList":[{...},{...}]}. Returns an empty string when the button or its list is null or
     * empty, or when the conversion throws.
     */
    fun buildAdListJson(gameButton: GameButtonList.GameButton?): String {
        var jsonStr = ""
        gameButton?.adList?.let {
            if (it.isNotEmpty()) {
                try {
                    val adListJson = GsonHolder.getGson().toJson(it)
                    // 包装
                    val jsonObject = JSONObject()
                    val jsonArray = JSONArray(adListJson)
                    // Each element is read back as a JSONObject, so the wrapper holds JSON objects
                    // rather than raw Gson text. An element that is not an object makes
                    // getJSONObject throw, which leaves the result empty.
                    val list: MutableList<Any> = ArrayList()
                    for (i in 0 until jsonArray.length()) {
                        list.add(jsonArray.getJSONObject(i))
                    }
                    jsonObject.put("adList", JSONArray(list))
                    LogHelper.d(getLogTag(), "deliverPopupConfig=$jsonObject")
                    jsonStr = jsonObject.toString()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        return jsonStr
    }

    private fun trackShowWindow(gameButton: GameButtonList.GameButton?) {
        val button = gameButton ?: return
        val adList = button.adList
        // A null ad list passes this check; only an empty list stops tracking here.
        if (adList?.isEmpty() == true) return

        LogHelper.i(getLogTag(), "onPopupPageLoadSucceed gameButton=$button")

        val popupIds = joinPopupIds(adList)
        val extra = HashMap<String, Any>().apply {
            put("source", SOURCE)
            put("game_button_id", button.id.toString())
            getPopupData()?.let { putAll(it) }
        }

        PopupTracker.trackShowWindow(
            0L,
            0L,
            popupIds,
            "",
            "",
            adList?.firstOrNull()?.tcaActionId ?: "",
            extra,
        )
    }

    private fun trackPopupShowFailed(gameButton: GameButtonList.GameButton?, code: Int, msg: String) {
        val button = gameButton ?: return
        val adList = button.adList
        if (adList?.isEmpty() == true) return

        val popupIds = joinPopupIds(adList)
        val extra = HashMap<String, Any>().apply {
            put("source", SOURCE)
            put("game_button_id", button.id)
            getPopupData()?.let { putAll(it) }
        }

        PopupTracker.trackPopupShowFailed(
            popupIds,
            "",
            "",
            adList?.firstOrNull()?.tcaActionId ?: "",
            code,
            msg,
            extra,
        )
    }

    private fun trackPopupClose(gameButton: GameButtonList.GameButton?) {
        val button = gameButton ?: return
        val adList = button.adList
        if (adList?.isEmpty() == true) return

        LogHelper.i(getLogTag(), "onPopupPageClose gameButton=$button")

        val popupIds = joinPopupIds(adList)
        val extra = HashMap<String, Any>().apply {
            put("source", SOURCE)
            put("game_button_id", button.id.toString())
            getPopupData()?.let { putAll(it) }
        }

        PopupTracker.trackPopupClose(
            popupIds,
            "",
            "",
            adList?.firstOrNull()?.tcaActionId ?: "",
            extra,
        )
    }

    /**
     * Opens WebViewActivity and tells it, through class-name extras, which JS method class to
     * inject as sdkCtrl and which presenter and content view to use, with the WebView cache turned
     * off. Extras from bundle are added last, so any with the same key replace these.
     */
    override fun createPopupIntent(activity: Activity?, url: String, contentViewPath: String, bundle: Bundle?): Intent {
        val intent = Intent(
            activity,
            WebViewActivity::class.java,
        )
        intent.putExtra(
            "JS_METHOD_CLASS_PATH",
            "com.lanrato.riversdk.global.popup.GlobalPermanentPopupJSMethod"
        )
        intent.putExtra("INJECT_OBJECT_NAME", "sdkCtrl")

        intent.putExtra(
            "ACTIVITY_PRESENTER_CLASS_PATH",
            "com.lanrato.riversdk.global.webview.presenter.WVActivityPresenter"
        )
        intent.putExtra("CONTENT_VIEW_PATH", contentViewPath)
        intent.putExtra("USE_WEBVIEW_CACHE", false)
        intent.putExtra("URL", url)

        if (bundle != null) intent.putExtras(bundle)
        return intent
    }

    override fun getLogTag(): String = TAG

    /**
     * Overrides the content view class name that the base class supplies.
     */
    override fun getContentViewPath(): String =
        "com.lanrato.riversdk.global.popup.GlobalPopupWebContentViewV2"
}
