/*
 * Runs an action-id-keyed popup flow. A trigger checks the config, the daily cap, the hide windows
 * and the matching ads. It then registers a PopupTask, has the subclass build an SDKWebView, and
 * arms a watchdog. The page later reports onPopupWindowFinished, which rejects slow loads or marks
 * the task preloaded and tells the listener. realShowPopup then hands the task to the subclass's
 * showPopup and records the daily count and tracking. popupTasks, finishCallbacks and
 * watchdogFutures all share tcaActionId as key, and a callback is removed from its map when it
 * fires. init must supply a config first, or every trigger fails with -1.
 */
package com.lanrato.riversdk.popup

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.MutableContextWrapper
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.lanrato.riversdk.callback.PopupCallback
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.model.SDKInformation
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.core.popup.PopupAdInfo
import com.lanrato.riversdk.core.popup.PopupConfig
import com.lanrato.riversdk.core.popup.TriggerPopupInfo
import com.lanrato.riversdk.core.webveiew.SDKWebView
import com.lanrato.riversdk.core.webveiew.WebViewActivity
import com.lanrato.riversdk.core.webveiew.model.WebviewOptions
import com.lanrato.riversdk.popuplistener.PopupListener
import com.lanrato.riversdk.popuplistener.PopupPageStatusListener
import com.lanrato.riversdk.popupsupport.PopupSpStorage
import com.lanrato.riversdk.tracker.PopupTracker
import com.lanrato.riversdk.util.ActivityUtil
import com.lanrato.riversdk.util.GsonHolder
import com.lanrato.riversdk.util.HideStateHelper
import com.lanrato.riversdk.util.StringUtils
import com.google.gson.JsonSyntaxException
import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import org.json.JSONArray
import org.json.JSONObject

/**
 * Base popup flow keyed by tcaActionId: preload a WebView, wait for the page to report it
 * finished, then show it. Task states are PopupTask.PopupState's: preloading, preloaded, showing,
 * failed, and idle (cancelled: the task's web view was let go).
 */
abstract class PopupManager : PopupPageStatusListener {
    /**
     * Host activity captured by tcaPopupWindowByActionId. It is held softly, so the system may
     * clear it, and getActivity then falls back to the proxy's current activity.
     */
    private var activityRef: SoftReference<Activity>? = null
    /**
     * Every persisted popup value goes through this store: the daily count, the last popup times
     * and the global or per-action hide days. setStorage therefore changes where all of them are
     * read and written.
     */
    private var storage: PopupSpStorage = PopupSpStorage(POPUP_SP_NAME)

    fun getStorage(): PopupSpStorage = storage

    fun setStorage(storage: PopupSpStorage) {
        this.storage = storage
    }
    /**
     * One task per tcaActionId. A new trigger for an id that is already present replaces its
     * entry.
     */
    private val popupTasks = ConcurrentHashMap<String, PopupTask>()
    private var listener: PopupListener? = null
    /**
     * Watchdog results, auto-dismiss and the 300 ms activity retry all run on the main thread
     * through this handler. shutdownWatchdog drops every pending post.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * One daemon thread runs all timers. After shutdownNow it rejects new work, and startWatchdog
     * catches and logs that rejection, so no watchdog is armed any more.
     */
    private val watchdogExecutor = Executors.newSingleThreadScheduledExecutor(::createWatchdogThread) // Watchdog timer scheduler
    /**
     * Whoever removes an entry first owns it: the watchdog runnable on firing, or cancelWatchdog
     * on normal completion. The loser of that race finds nothing and does nothing.
     */
    private val watchdogFutures = ConcurrentHashMap<String, ScheduledFuture<*>>() // tcaActionId -> ScheduledFuture
    /**
     * Holds one caller callback per action id, registered at trigger or show time. It is taken out
     * when the popup closes or fails.
     */
    private val finishCallbacks = ConcurrentHashMap<String, PopupCallback<TriggerPopupInfo>>(8)
    private var popupConfig: PopupConfig? = null
    /**
     * Raw JSON of the last config that parsed, kept for deliverPopupConfig. It predates
     * appendCloseButtonParam, so its popupLink lacks the appended sdkShowCloseBtn parameter.
     */
    private var popupConfigJson: String? = null

    /**
     * Prefers the stored activity while it is alive. Otherwise it forgets it and asks the
     * application proxy for the current one, which may also be null.
     */
    protected fun getActivity(): Activity? {
        val activityReference = activityRef ?: return RiverSDKApplicationProxy.getCurrentActivity()
        if (ActivityUtil.isActivityAlive(activityReference.get())) {
            return activityReference.get()
        }
        // Clearing the dead reference lets later calls go straight to the proxy fallback.
        activityRef = null
        return RiverSDKApplicationProxy.getCurrentActivity()
    }

    companion object {
        private const val POPUP_SP_NAME = "RIVERSDK_POPUP_SP_STORAGE"
        private const val TAG_POPUP_WEBVIEW = "TAG_POPUP_WBVIEW"
        const val POPUP_ENTER_ANIM_KEY = "POPUP_WBVIEW_ENTER_ANIM"
        const val POPUP_EXIT_ANIM_KEY = "POPUP_WBVIEW_EXIT_ANIM"

        const val WATCHDOG_TIMEOUT_MS = 30000L

        const val LOADING_TIMEOUT_FACTOR = 1.5f

    }

    /**
     * Drops config, listener, tasks and callbacks without invoking any callback. It also cancels
     * all pending watchdogs, so none fire against the emptied maps.
     */
    private fun resetState() {
        popupConfig = null
        popupConfigJson = null
        listener = null

        popupTasks.clear()
        finishCallbacks.clear()

        // Cancel any pending watchdogs
        watchdogFutures.values.forEach { it.cancel(true) }
        watchdogFutures.clear()
    }

    /**
     * Snapshot of product id and current user and role fields for tracking. Each value is read at
     * call time and may be null, which Bundle.putString accepts.
     */
    fun buildTrackingBundle(): Bundle {
        val productId = SDKInformation.getInstance().getDataBundle().getStringData("PRODUCTID")
        val loginAccount = UserInformation.getInstance().loginAccount
        val uid = UserInformation.getInstance().userId
        val roleId = UserInformation.getInstance().roleId
        val serverId = UserInformation.getInstance().serverId
        val roleLevel = UserInformation.getInstance().roleLevel
        val roleName = UserInformation.getInstance().roleName
        val bundle = Bundle()
        bundle.putString("gameId", productId)
        bundle.putString("loginAccount", loginAccount)
        bundle.putString("uid", uid)
        bundle.putString("roleId", roleId)
        bundle.putString("roleLevel", roleLevel)
        bundle.putString("serverId", serverId)
        bundle.putString("roleName", roleName)
        return bundle
    }

    abstract fun getTag(): String

    /**
     * Final teardown: the executor cannot be restarted, and queued tasks, callbacks and
     * main-thread posts are discarded without any callback firing.
     */
    fun shutdownWatchdog() {
        LogHelper.i(getTag(), "Shutting down PopupManagerV2 watchdog executor.")
        watchdogExecutor.shutdownNow()
        watchdogFutures.clear()
        popupTasks.clear()
        finishCallbacks.clear()
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * A daemon thread does not keep the JVM alive on its own.
     */
    private fun createWatchdogThread(runnable: Runnable?): Thread {
        val thread = Thread(runnable, "PopupWatchdogThread")
        thread.isDaemon = true
        return thread
    }

    /**
     * Parses a JSON object into a map and forwards it to tracking. Null or unparsable input, or
     * JSON that is not an object, ends in the catch, and nothing is tracked.
     */
    fun trackNotifyVisit(jsonParams: String?) {
        try {
            val extraParam = GsonHolder.getGson().fromJson(jsonParams, Map::class.java) as Map<String, Any>
            PopupTracker.trackNotifyVisit(extraParam)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * With null data all state is reset; otherwise the config is parsed. Either way the daily
     * popup count is rolled over if the last popup was not today.
     */
    fun init(
        context: Context?,
        data: JSONObject?,
        listener: PopupListener?
    ) {
        LogHelper.d("PopupManagerV2", "init context=$context data=$data listener=$listener")

        this.listener = listener
        if (data == null) {
            resetState()
        } else {
            applyPopupConfig(data)
        }
        initPopupCount(context)
    }

    /**
     * Zeroes the count once the last recorded popup falls on an earlier day, so the daily cap
     * starts fresh. The last popup time itself is left unchanged.
     */
    private fun initPopupCount(context: Context?) {
        // 展示次数初始化
        val lastRecordPopupDate: Long = storage.getLastPopupTime(context)
        if (!HideStateHelper.isToday(lastRecordPopupDate)) {
            storage.setPopupCount(context, 0)
        }
    }

    /**
     * Continues today's count or restarts it. For example, a count of 5 with the last popup
     * yesterday becomes 1; with the last popup today it becomes 6.
     */
    private fun incrementPopupCount(context: Context?) {
        if (HideStateHelper.isToday(storage.getLastPopupTime(context))) {
            val count: Int = storage.getPopupCount(context)
            storage.setPopupCount(context, count + 1)
        } else {
            storage.setPopupCount(context, 1)
        }
    }

    /**
     * Open so subclasses can add to parsing. On JsonSyntaxException the previous popupConfig and
     * JSON stay in place. On success the config gets the close-button parameter, and only then is
     * the JSON stored.
     */
    protected open fun applyPopupConfig(sdkPopupData: JSONObject) {
        try {
            val json: String = sdkPopupData.toString()
            popupConfig = GsonHolder.getGson().fromJson(json, PopupConfig::class.java)
            appendCloseButtonParam()
            popupConfigJson = json
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
        }
    }

    /**
     * Only in TCA mode with a non-empty link. "page.html" becomes "page.html?sdkShowCloseBtn=1",
     * and "page.html?a=1" becomes "page.html?a=1&sdkShowCloseBtn=1". A link already containing the
     * name is left alone whatever its value.
     */
    private fun appendCloseButtonParam() {
        if (popupConfig == null || !popupConfig!!.isTcaMode()) {
            return
        }
        val hasPopupLink: Boolean = StringUtils.isNotEmpty(popupConfig!!.popupLink)
        if (hasPopupLink) {
            val popupLink: String? = popupConfig!!.popupLink
            // When there is no sdkShowCloseBtn parameter.
            if (popupLink != null && !popupLink.contains("sdkShowCloseBtn")) {
                val sb = StringBuilder(popupLink)
                if (!popupLink.contains("?")) {
                    sb.append("?")
                } else {
                    sb.append("&")
                }
                sb.append("sdkShowCloseBtn=1")
                popupConfig!!.popupLink = sb.toString()
            }
        }
    }

    /**
     * Without a config the cap is 100. A count of 3 against maxTimesInDay 3 is over the cap, and a
     * cap of 0 blocks every popup.
     */
    private fun isOverDailyLimit(context: Context?): Boolean {
        val popupCount: Int = storage.getPopupCount(context)
        val maxTimesInDay: Int = if (popupConfig != null) popupConfig!!.maxTimesInDay else 100
        if (popupCount >= maxTimesInDay) {
            LogHelper.w(getTag(), "超过当天最大显示次数，不能显示！")
            return true
        }
        return false
    }

    /**
     * Deterministic per id: "a1" yields "TAG_POPUP_WBVIEW_a1", which openWebViewActivity sends as
     * the WEBVIEW_TAG extra.
     */
    fun getWebViewTag(tcaActionId: String): String {
        return TAG_POPUP_WEBVIEW + "_" + tcaActionId
    }

    /**
     * The watchdog is always cancelled. Removing the task gates the rest, so onFinished and close
     * tracking happen once, and a repeated close for the same id does nothing more.
     */
    override fun onPopupPageClose(tcaActionId: String, eventName: String, eventValue: String?, url: String?) {
        LogHelper.i(getTag(),
            "onPopupPageClose tcaActionId=$tcaActionId eventName=$eventName eventValue=$eventValue"
        )
        cancelWatchdogIfNotEmpty(tcaActionId)
        val task: PopupTask? = popupTasks.remove(tcaActionId)
        if (task != null) {
            val triggerPopupInfo: TriggerPopupInfo = task.triggerPopupInfo
            val callback = finishCallbacks.remove(tcaActionId)
            callback?.onFinished(triggerPopupInfo)
            val adInfoListStr: String = joinAdIds(getAdInfoListFor(eventName, tcaActionId))
            PopupTracker.trackPopupClose(adInfoListStr, eventName, eventValue, tcaActionId, triggerPopupInfo.getExtParams())
        }
    }

    /**
     * The callback is registered before any check, so every rejection reaches it through
     * trackShowFailedAndCallback. The checks run in this order: config or TCA mode (-1), ads and
     * link (-2), daily cap (-15), hide windows (-3 or -4), matching ads (-5).
     */
    fun tcaPopupWindowByActionId(context: Context?, tcaActionId: String, eventName: String, eventValue: String?, onFinishedCallback: PopupCallback<TriggerPopupInfo>?) {
        val info = TriggerPopupInfo(tcaActionId, eventName, eventValue, popupConfig)
        if (onFinishedCallback != null) {
            finishCallbacks[tcaActionId] = onFinishedCallback
        }
        if (popupConfig == null || !popupConfig!!.isTcaMode()) {
            LogHelper.w(getTag(), "tcaPopupWindowByActionId 返回的弹屏配置为空、不合法或者tcaActionId为空！")
            trackShowFailedAndCallback(info, -1, "返回的弹屏配置为空、不合法或者tcaActionId为空!")
            return
        } else if (popupConfig!!.adInfoList == null || popupConfig!!.adInfoList.isEmpty() || TextUtils.isEmpty(popupConfig!!.popupLink)) {
            LogHelper.w(getTag(), "tcaPopupWindowByActionId 没有AdInfo广告信息或者弹屏链接popupLink为空！")
            trackShowFailedAndCallback(info, -2, "没有AdInfo广告信息或者弹屏链接popupLink为空!")
            return
        }
        // 判断是否超过当天的最大显示次数
        // maxTimesInDay
        if (isOverDailyLimit(context)) {
            trackShowFailedAndCallback(info, -15, "超过一天内的显示次数！")
            return
        }

        // 判断用户选择近多少天内隐藏
        val hideCheckResult: Int = checkHideStatus(context, tcaActionId)
        if (hideCheckResult < 0) {
            trackShowFailedAndCallback(info, hideCheckResult, "用户选择了近期内隐藏，不能显示！")
            return
        }
        val adInfoList = getAdInfoListFor(eventName, tcaActionId)
        if (adInfoList.isEmpty()) {
            LogHelper.w(getTag(),
                "tcaPopupWindowByActionId eventName：" + eventName + " 或 tcaActionId：" + tcaActionId + " 没有匹配到广告！"
            )
            LogHelper.w(getTag(), "tcaPopupWindowByActionId popupConfig：$popupConfig")
            trackShowFailedAndCallback(info, -5, "$tcaActionId 没有匹配到广告！请检查是否有下发和在有效期内！")
            return
        }
        // A host is stored only when none is alive, the context is an Activity and it is not a
        // WebViewActivity. A popup's own page is therefore never kept as the host.
        try {
            val activityReference = activityRef
            val hasValidActivity = activityReference != null && ActivityUtil.isActivityAlive(activityReference.get())
            if (!hasValidActivity
                && ActivityUtil.isActivityContext(context) && context !is WebViewActivity) {
                activityRef = SoftReference(context as Activity)
            }
        } catch (e: Exception) {
            LogHelper.i(getTag(), "tcaPopupWindowByActionId getActivity exception: ${e.message}")
        }
        // The first matching ad's timeout becomes the loading limit, or 0 when it is null. 0
        // disables the check in isLoadingTimedOut.
        info.loadingTimeout = adInfoList.firstOrNull()?.timeout ?: 0L
        val task = PopupTask(PopupTask.PopupState.STATE_PRELOADING, info)
        LogHelper.i(getTag(),
            "tcaPopupWindowByActionId startGetWebView timeStamp：" + System.currentTimeMillis()
        )
        // The task is in the map before the web view is created, and any earlier task under this
        // id is replaced.
        popupTasks[tcaActionId] = task
        val webView: SDKWebView? = createPopupWebView(context, info)
        task.webView = webView
        LogHelper.i(getTag(),
            "tcaPopupWindowByActionId finishGetWebView timeStamp：" + System.currentTimeMillis()
        )
        // Taken after createPopupWebView returns. It is the baseline for loadingTime, showingTime
        // and the watchdog's reported loading time.
        task.preloadTime = System.currentTimeMillis()
        startWatchdog(info)
        // Tracking for preload event
        val adInfoListStr: String = joinAdIds(adInfoList)
        PopupTracker.trackPreloadWindow(adInfoListStr, eventName, eventValue, tcaActionId, info.getExtParams())
    }

    /**
     * The timeout is scheduled in milliseconds. Zero or negative values mean no watchdog, so such
     * a task is only ended by page, cancel or close calls.
     */
    private fun startWatchdog(triggerPopupInfo: TriggerPopupInfo) {
        val tcaActionId = triggerPopupInfo.tcaActionId
        val watchDogTimeout = triggerPopupInfo.watchDogTimeout

        if (watchDogTimeout <= 0L) {
            LogHelper.d(getTag(),
                "Watchdog not started for $tcaActionId, timeout is not configured ($watchDogTimeout s)"
            )
            return
        }
        // Rearming for the same id discards the earlier timer first.
        cancelWatchdog(tcaActionId) // Cancel any existing watchdog for this ID first
        val runnable: Runnable = Runnable {
            // Winning this remove means no cancelWatchdog got there first, so the timeout is real.
            if (watchdogFutures.remove(tcaActionId) != null) {
                LogHelper.w(getTag(),
                    "Watchdog timed out for $tcaActionId after $watchDogTimeout s. Popup did not call onPopupWindowFinished."
                )

                // Task handling and callbacks run on the main thread, like the other task
                // transitions.
                mainHandler.post(Runnable {
                    // The task leaves the map in every case. Its state only decides whether
                    // cleanup and a -98 failure follow, which happens for PRELOADING or FAILED.
                    val task: PopupTask? = popupTasks.remove(tcaActionId)
                    if (task != null) {
                        // 任务未预加载完成、未在显示且未取消时，执行清理和通知
                        if (task.state != PopupTask.PopupState.STATE_PRELOADED &&
                            task.state != PopupTask.PopupState.STATE_SHOWING &&
                            task.state != PopupTask.PopupState.STATE_IDLE
                        ) {
                            LogHelper.w(getTag(), "看门狗正在因超时取消任务 $tcaActionId。")
                            val actualLoadingTime =
                                if (task.preloadTime > 0) System.currentTimeMillis() - task.preloadTime else -1L
                            task.closeWebView() // WebView cleanup
                            val reason: String = "前端超时未调用通知SDK弹屏加载完成！"
                            val ext: MutableMap<String, Any> = mutableMapOf<String, Any>()
                            ext["popupLoadingTime"] = actualLoadingTime.toString() // Actual time spent
                            ext["timeout"] = watchDogTimeout.toString() // Configured timeout
                            trackShowFailedAndCallback(triggerPopupInfo, -98, reason, ext)
                        } else {
                            LogHelper.i(getTag(),
                                "看门狗为 $tcaActionId 触发，但任务已被处理。状态: " + task.state
                            )
                        }
                    } else {
                        LogHelper.i(getTag(),
                            "看门狗为 $tcaActionId 触发，但任务已从映射中移除。"
                        )
                    }
                })
            } else {
                LogHelper.i(getTag(),
                    "Watchdog for $tcaActionId fired, but was already cancelled/removed from map (likely by normal completion/cancellation)."
                )
            }
        }

        try {
            // After cancelWatchdog above the previous entry is normally null. Cancelling it still
            // keeps at most one live timer per id.
            val future = watchdogExecutor.schedule(runnable, watchDogTimeout, TimeUnit.MILLISECONDS)
            val previousFuture = watchdogFutures.put(tcaActionId, future)
            previousFuture?.cancel(true)
            LogHelper.i(getTag(),
                "Watchdog started for $tcaActionId with timeout $watchDogTimeout s"
            )
        } catch (e: Exception) {
            // Reached, for example, when the executor was already shut down and rejects the
            // schedule.
            LogHelper.e(getTag(),
                "Error starting watchdog for $tcaActionId: ${e.message}", e
            )
        }
    }

    /**
     * 隐藏规则
     */
    private fun checkHideStatus(context: Context?, tcaActionId: String): Int {

        // 判断用户选择近多少天内隐藏
        val currTime: Long = System.currentTimeMillis()

        // 读取隐藏多少天的配置
        val globalHideDays: Int = storage.getGlobalHideDays(context)
        // Hide windows count from the last popup time, not from when the user chose to hide. Three
        // hide days gives 259,200,000 ms, so a last popup two days ago returns -3. A last popup
        // time of 0 never falls inside a window.
        val globalLastPopupTime: Long = storage.getLastPopupTime(context)
        val globalDiffTime: Long = currTime - globalLastPopupTime

        // 读取隐藏多少天的配置
        val strategyHideDays: Int = storage.getStrategyHideDays(context, tcaActionId)
        // Same rule per action id, checked only after the global window passes. It returns -4, and
        // 1 means the popup may show.
        val strategyLastPopupTime: Long = storage.getStrategyLastPopupTime(context, tcaActionId)
        val strategyDiffTime: Long = currTime - strategyLastPopupTime

        // 隐藏设置决定status
        if (globalHideDays > 0) {
            if (globalDiffTime < (globalHideDays.toLong() * 24 * 60 * 60 * 1000)) {
                LogHelper.d(getTag(),
                    "needHide currTime=" + currTime + " globalHideDays=" + globalHideDays + " globalLastPopupTime=" + globalLastPopupTime + " globalDiffTime=" + globalDiffTime
                )
                LogHelper.w(getTag(), "needHide 用户选择了隐藏，所有弹屏近" + globalHideDays + "天内隐藏，不显示！")
                return -3
            } else {
                // An expired window is cleared, so later checks skip it.
                storage.setGlobalHideDays(context, 0)
            }
        }

        if (strategyHideDays > 0) {
            if (strategyDiffTime < (strategyHideDays.toLong() * 24 * 60 * 60 * 1000)) {
                LogHelper.d(getTag(),
                    "needHide currTime=" + currTime + " strategyHideDays=" + strategyHideDays + " strategyLastPopupTime=" + strategyLastPopupTime + " strategyDiffTime=" + strategyDiffTime
                )
                LogHelper.w(getTag(), "needHide 用户选择了隐藏，" + tcaActionId + "策略近" + strategyHideDays + "天内隐藏，不显示！")
                return -4
            } else {
                storage.setStrategyHideDays(context, tcaActionId, 0)
            }
        }
        return 1
    }

    /**
     * Ids joined by "|": popupIds 7 and 9 give "7|9". A null or empty list gives "".
     */
    fun joinAdIds(adList: List<PopupAdInfo>?): String {
        return adList?.joinToString(separator = "|") { it.popupId.toString() } ?: ""
    }

    /**
     * Keeps the config order. Without a config or an ad list the result is empty.
     */
    fun getAdInfoListFor(eventName: String?, tcaActionId: String?): List<PopupAdInfo> {
        val matchingList = mutableListOf<PopupAdInfo>()
        popupConfig?.adInfoList?.forEach { popupAdInfo ->
            if (isAdMatching(eventName, tcaActionId, popupAdInfo)) {
                matchingList.add(popupAdInfo)
            }
        }
        return matchingList
    }

    /**
     * A non-empty tcaActionId takes precedence and eventName is ignored. Both ends of the time
     * window are exclusive: with start 1000, end 2000 and now 1000, the ad does not match.
     */
    private fun isAdMatching(eventName: String?, tcaActionId: String?, popupAdInfo: PopupAdInfo): Boolean {
        val currTime = System.currentTimeMillis()
        val isTimeValid = currTime > popupAdInfo.adStartTime && currTime < popupAdInfo.adEndTime

        return if (StringUtils.isNotEmpty(tcaActionId)) {
            tcaActionId == popupAdInfo.tcaActionId && isTimeValid
        } else {
            eventName == popupAdInfo.eventName && isTimeValid
        }
    }

    /**
     * ext entries are added to the trigger's extra parameters, overriding keys with the same name.
     * Tracking is sent before the failure is delivered to the task and callback.
     */
    fun trackShowFailedAndCallback(triggerPopupInfo: TriggerPopupInfo, code: Int, msg: String, ext: MutableMap<String, Any>? = null) {

        val mapResult = triggerPopupInfo.getExtParams()
        if (ext != null && ext.isNotEmpty()) {
            mapResult.putAll(ext)
        }

        trackPopupShowFailed(triggerPopupInfo.eventName, triggerPopupInfo.eventValue, triggerPopupInfo.tcaActionId, code, msg, mapResult)

        notifyPopupFailed(triggerPopupInfo, code, msg)
    }

    fun trackPopupShowFailed(eventName: String, eventValue: String?, tcaActionId: String, code: Int, msg: String, ext: MutableMap<String, Any>? = null) {
        val adInfoStr: String = joinAdIds(getAdInfoListFor(eventName, tcaActionId))
        PopupTracker.trackPopupShowFailed(adInfoStr, eventName, eventValue, tcaActionId, code, msg, ext)
    }

    /**
     * The task is marked FAILED but stays in the map. The callback is removed, so onFailed fires
     * once for each registration.
     */
    fun notifyPopupFailed(triggerPopupInfo: TriggerPopupInfo, code: Int, msg: String) {
        val task = popupTasks[triggerPopupInfo.tcaActionId]
        if (task != null) {
            task.state = PopupTask.PopupState.STATE_FAILED
        }
        val callback: PopupCallback<TriggerPopupInfo> ?= finishCallbacks.remove(triggerPopupInfo.tcaActionId)
        callback?.let {
            it.onFailed(triggerPopupInfo, code, msg)
        }
    }

    /**
     * Any state other than idle proceeds to showing, including PRELOADING.
     */
    fun realShowPopup(eventName: String, eventValue: String?, tcaActionId: String, onFinishedCallback: PopupCallback<TriggerPopupInfo>?) {
        if (onFinishedCallback != null) {
            finishCallbacks[tcaActionId] = onFinishedCallback
        }
        val task: PopupTask? = popupTasks[tcaActionId]
        if (task != null) {
            // IDLE means the task was cancelled. It fails with -12 and reports the loading time
            // measured by onPopupWindowFinished, or the task's default.
            if (task.state == PopupTask.PopupState.STATE_IDLE) {
                LogHelper.w(getTag(), "realShowPopup currPopupTask[$tcaActionId] was cancel!")
                popupTasks.remove(tcaActionId)
                trackShowFailedAndCallback(
                    task.triggerPopupInfo,
                    -12,
                    "任务取消，登录或入服状态重置！",
                    mutableMapOf("popupLoadingTime" to task.loadingTime.toString())
                )
                return
            }
            // Setting SHOWING before showPopup makes onPopupCancel and a later watchdog leave this
            // task alone.
            task.state = PopupTask.PopupState.STATE_SHOWING
            showPopup(getActivity(), task.triggerPopupInfo)
            cancelWatchdogIfNotEmpty(tcaActionId)

            // 	自动关闭webview
            val webView: SDKWebView? = task.webView
            // autoDismiss is in seconds: 5 schedules 5000 ms. The activity finished is the base of
            // the web view's MutableContextWrapper at that moment.
            if (webView != null && popupConfig != null && popupConfig!!.autoDismiss > 0) {
                mainHandler.postDelayed({
                    val context = webView.context
                    val contextWrapper = context as? MutableContextWrapper
                    if (ActivityUtil.isActivityContext(contextWrapper)) {
                        (contextWrapper?.baseContext as Activity).finish()
                    }
                }, (popupConfig!!.autoDismiss * 1000L))
            }

            // Calculate showing time
            val now = System.currentTimeMillis()
            // Time from preload start to show. loadingTime covers only the part up to the page's
            // finish report.
            val showingTime = now - task.preloadTime
            task.timestamp = now // Record time when shown TimeStamp
            task.showingTime = showingTime
            // Counting uses the application context from the proxy, not the host activity.
            val context: Context? = RiverSDKApplicationProxy.getContext()
            // 每天弹屏总次数PopupCount: counted before this popup's time is saved, so the first
            // popup of a new day starts the count.
            incrementPopupCount(context!!)
            storage.saveLastPopupTime(context, System.currentTimeMillis(), tcaActionId)

            PopupTracker.trackShowWindow(task.loadingTime, task.showingTime, joinAdIds(getAdInfoListFor(eventName, tcaActionId)), eventName, eventValue, tcaActionId, task.triggerPopupInfo.getExtParams())

        } else {
            // With no task (never triggered, removed by the watchdog, or closed) the show fails
            // with -14, built from the arguments and current config.
            LogHelper.w(getTag(), "realShowPopup popupTask is null!")
            popupTasks.remove(tcaActionId)
            trackShowFailedAndCallback(TriggerPopupInfo(tcaActionId, eventName, eventValue, popupConfig), -14, "Error during popup！")
        }
    }

    abstract fun createPopupWebView(context: Context?, triggerPopupInfo: TriggerPopupInfo): SDKWebView

    /**
     * Helper for subclasses' showPopup. A null intent fails with -8.
     */
    protected fun startActivityOpenPopupWindow(
        activity: Activity?,
        triggerPopupInfo: TriggerPopupInfo,
        webviewIntent: Intent?,
        url: String?
    ) {
        LogHelper.i(getTag(), "startActivityOpenPopupWindow activity:$activity")
        if (webviewIntent == null) {
            LogHelper.w(getTag(), "webviewIntent is Null. can't show popup window!")
            trackShowFailedAndCallback(triggerPopupInfo, -8, "webviewIntent is Null. can't show popup window!")
            return
        }
        // A dead activity or a WebViewActivity gets one retry after 300 ms with the activity
        // getActivity() gives then. There is no further retry and no failure report.
        if (activity is WebViewActivity || !ActivityUtil.isActivityAlive(activity)) {
            LogHelper.w(getTag(), "activity is inValid!! delay 300ms")
            mainHandler.postDelayed(
                { openWebViewActivity(getActivity(), triggerPopupInfo, webviewIntent, url) },
                300
            )
        } else {
            openWebViewActivity(activity, triggerPopupInfo, webviewIntent, url)
        }
    }

    abstract fun showPopup(activity: Activity?, triggerPopupInfo: TriggerPopupInfo)

    /**
     * Only a hide choice is tracked. Otherwise 0 is written, which clears the window. Per-action
     * storage is used when a config exists and hideWithinDaysGlobal is false. In every other case,
     * including no config, the days go to the global setting.
     */
    fun setHide(
        context: Context?,
        isHide: Boolean,
        days: Int,
        popupIds: String,
        popupEvent: String,
        triggerPopupInfo: TriggerPopupInfo
    ) {
        LogHelper.d(
            "PopupManagerV2",
            "setHide context=" + context + " isHide=" + (if (isHide) 1 else 0) + " days=" + days + " popupIds=" + popupIds + " popupEvent=" + popupEvent + " triggerPopupInfo=" + triggerPopupInfo
        )

        var days = days
        if (isHide) {
            PopupTracker.trackUserSetHideDays(days.toString(), popupIds, popupEvent, triggerPopupInfo.tcaActionId, storage.getPopupCount(context), triggerPopupInfo.getExtParams())
        } else {
            // 不隐藏时天数重置为0
            days = 0
        }
        if (popupConfig != null && !popupConfig!!.hideWithinDaysGlobal()) {
            storage.setStrategyHideDays(context, triggerPopupInfo.tcaActionId, days)
        } else {
            storage.setGlobalHideDays(context, days)
        }
    }

    /**
     * Returns the stored config JSON with adList cut to the ads matching these arguments: three
     * ads with one match deliver one. It returns "" with no config, with no adList key, or on any
     * parse error.
     */
    fun deliverPopupConfig(
        popupEventName: String,
        popupEventValue: String?,
        popupTcaActionId: String?
    ): String {
        var popupConfigStr: String = "";
        if (popupConfigJson.isNullOrEmpty()) {
            return popupConfigStr
        }
        try {
            val configJsonObj = JSONObject(popupConfigJson)
            val adListObject = configJsonObj.getJSONArray("adList")
            val adFilteredList = mutableListOf<JSONObject>()
            for (i in 0 until adListObject.length()) {
                val adJsonObject = adListObject.getJSONObject(i)
                // 将单个广告对象的 JSONObject 转换为 PopupAdInfo 对象
                val popupAdInfo = GsonHolder.getGson().fromJson(
                    adJsonObject.toString(),
                    PopupAdInfo::class.java
                )

                // Each entry is parsed only for matching, but the untouched JSON object is what
                // gets kept, so fields PopupAdInfo lacks survive.
                if (isAdMatching(popupEventName, popupTcaActionId, popupAdInfo)) {
                    adFilteredList.add(adJsonObject)
                }
            }

            configJsonObj.put("adList",JSONArray(adFilteredList))

            LogHelper.d(getTag(), "deliverPopupConfig=$configJsonObj")
            popupConfigStr = configJsonObj.toString()
        } catch (e: Exception) {
            // 捕获其他可能的异常
            e.printStackTrace()
        }
        return popupConfigStr
    }

    /**
     * Same close tracking as onPopupPageClose, without touching tasks or callbacks.
     */
    fun trackPopupCloseInfo(triggerPopupInfo: TriggerPopupInfo) {
        val adInfoListStr: String = joinAdIds(getAdInfoListFor(triggerPopupInfo.eventName, triggerPopupInfo.tcaActionId))
        PopupTracker.trackPopupClose(adInfoListStr, triggerPopupInfo.eventName, triggerPopupInfo.eventValue, triggerPopupInfo.tcaActionId, triggerPopupInfo.getExtParams())
    }

    /**
     * Resolved by resource name through ResourceUtils, so the result depends on what it finds for
     * this context.
     */
    fun getPopupEnterAnim(context: Context?): Int {
        return ResourceUtils.getAnimId(context, "r1_popup_enter_anim")
    }

    fun getPopupHideAnim(context: Context?): Int {
        return ResourceUtils.getAnimId(context, "r1_popup_hide_anim")
    }

    override fun onPopupPageStartLoad(tcaActionId: String, eventName: String, eventValue: String?, url: String?) {
        LogHelper.i(
            getTag(),
            "onPopupPageStartLoad tcaActionId=$tcaActionId eventName=$eventName eventValue=$eventValue url=$url"
        )
    }

    override fun onPopupPageLoadSucceed(tcaActionId: String, eventName: String, eventValue: String?, url: String?) {
        LogHelper.i(
            getTag(),
            "onPopupPageLoadSucceed tcaActionId=$tcaActionId eventName=$eventName eventValue=$eventValue"
        )
        LogHelper.i(getTag(), "onPopupPageLoadSucceed url=$url")
    }

    /**
     * Only tracks, with code -100 and a message such as "[-2]net". No callback fires, the task
     * state is unchanged and its watchdog keeps running.
     */
    override fun onPopupPageLoadFailed(tcaActionId: String, eventName: String, eventValue: String?, url: String?, errorCode: Int, errorMsg: String) {
        LogHelper.i(getTag(), "onPopupPageLoadFailed tcaActionId=$tcaActionId eventName=$eventName eventValue=$eventValue errorCode=$errorCode errorMsg=$errorMsg" + "url=" + url)
        val adInfoListStr = joinAdIds(getAdInfoListFor(eventName, tcaActionId))
        val task: PopupTask? = popupTasks[tcaActionId]
        val triggerPopupInfo: TriggerPopupInfo? = task?.triggerPopupInfo
        val ext: MutableMap<String, Any> = triggerPopupInfo?.getExtParams() ?: HashMap<String, Any>(8)
        val showMsg = "[" + errorCode + "]" + errorMsg
        ext["url"] = if (url != null) url else ""
        PopupTracker.trackPopupShowFailed(
            adInfoListStr, eventName, eventValue, tcaActionId,
            -100,
            showMsg, ext
        )
    }

    /**
     * Null or empty ids cannot key a watchdog.
     */
    private fun cancelWatchdogIfNotEmpty(tcaActionId: String?) {
        if (tcaActionId.isNullOrEmpty()){
            return
        }
        cancelWatchdog(tcaActionId)
    }

    /**
     * A null activity starts nothing and reports no failure.
     */
    private fun openWebViewActivity(activity: Activity?, triggerPopupInfo: TriggerPopupInfo, webviewIntent: Intent, url: String?) {
        val enterAnim = getPopupEnterAnim(activity)
        val hideAnim = getPopupHideAnim(activity)
        val webViewOptions = WebviewOptions()
        webViewOptions.setTransparent(true)
        // When closing is not allowed, back does not finish the page and the close button is
        // hidden. Both flags come from isNotAllowClose.
        webViewOptions.setBackToFinish(!triggerPopupInfo.isNotAllowClose)
        webViewOptions.setHideCloseButton(triggerPopupInfo.isNotAllowClose)
        webViewOptions.setHideToolbar(true)
        webViewOptions.setExitAnimId(hideAnim)
        val bundle = Bundle()
        bundle.putParcelable("WEBVIEW_OPTIONS", webViewOptions)
        bundle.putString("URL", url)

        bundle.putString("popupEventValue", triggerPopupInfo.eventValue)
        bundle.putString("popupEvent", triggerPopupInfo.eventName)
        bundle.putString("tcaActionId", triggerPopupInfo.tcaActionId)
        bundle.putInt(POPUP_ENTER_ANIM_KEY, enterAnim)
        bundle.putInt(POPUP_EXIT_ANIM_KEY, hideAnim)
        webviewIntent.putExtras(bundle)
        webviewIntent.putExtra("URL_PRELOADED", true)
        webviewIntent.putExtra("WEBVIEW_TAG", getWebViewTag(triggerPopupInfo.tcaActionId))
        webviewIntent.putExtra("USE_WEBVIEW_CACHE", true)
        // overridePendingTransition follows startActivity so the enter and exit animations apply
        // to this transition.
        activity?.startActivity(webviewIntent)
        // animation
        activity?.overridePendingTransition(enterAnim, hideAnim)
    }

    /**
     * The watchdog is cancelled even for a showing task, which is then left running. A task that
     * is preloading or preloaded is destroyed, removed and failed with -12. FAILED or IDLE tasks
     * are destroyed and removed silently.
     */
    open fun onPopupCancel(eventName: String, eventValue: String?, tcaActionId: String) {
        LogHelper.i(getTag(), "onPopupCancel eventName=$eventName eventValue=$eventValue tcaActionId=$tcaActionId")
        cancelWatchdogIfNotEmpty(tcaActionId)
        val task: PopupTask? = popupTasks[tcaActionId]
        LogHelper.i(getTag(), "onPopupCancel task=$task")
        if (task != null) {
            if (task.state == PopupTask.PopupState.STATE_SHOWING) {
                LogHelper.d(getTag(), "onPopupCancel currTask is showing! ignore!!")
                return
            }
            if (task.state == PopupTask.PopupState.STATE_PRELOADING || task.state == PopupTask.PopupState.STATE_PRELOADED) {
                task.destroyWebView()
                popupTasks.remove(tcaActionId)
                trackShowFailedAndCallback(task.triggerPopupInfo, -12, "任务取消，登录或入服状态重置！")
            } else {
                task.destroyWebView()
                popupTasks.remove(tcaActionId)
            }
        } else {
            // 任务不存在，可能已被处理、取消或超时
            LogHelper.d(getTag(),
                "onPopupCancel tcaActionId=$tcaActionId not found in popupTaskInfo, possibly already processed or cancelled by watchdog."
            )
        }
    }

    /**
     * loadingTime runs from preloadTime to this call. With loadingTimeout 3000, a 3500 ms load is
     * rejected with -6; a 2900 ms load marks the task PRELOADED and notifies the listener.
     */
    fun onPopupWindowFinished(triggerPopupInfo: TriggerPopupInfo) {
        LogHelper.i(getTag(),
            "onPopupWindowFinished tcaActionId=" + triggerPopupInfo.tcaActionId + " eventName=" + triggerPopupInfo.eventName + " eventValue=" + triggerPopupInfo.eventValue
        )
        cancelWatchdogIfNotEmpty(triggerPopupInfo.tcaActionId)

        val task: PopupTask? = popupTasks[triggerPopupInfo.tcaActionId]
        if (task != null) {
            val finishLoadTimeStamp = System.currentTimeMillis()
            task.finishLoadTime = finishLoadTimeStamp

            val loadingTime = finishLoadTimeStamp - task.preloadTime
            task.loadingTime = loadingTime

            LogHelper.i(getTag(),
                "onPopupWindowFinished loadingTime=" + loadingTime + " ms timeout=" + triggerPopupInfo.loadingTimeout +
                        " preloadTimestamp=" + task.preloadTime + " finishLoadTimestamp=" + finishLoadTimeStamp)
            if (task.state == PopupTask.PopupState.STATE_IDLE) {
                LogHelper.w(getTag(),
                    "onPopupWindowFinished currPopupTask[${triggerPopupInfo.tcaActionId}] was cancel! Already handled."
                )
                return
            }
            if (isLoadingTimedOut(loadingTime, triggerPopupInfo.loadingTimeout)) {
                    LogHelper.w(getTag(), "onPopupWindowFinished 加载超时，拒绝显示！tcaActionId=${triggerPopupInfo.tcaActionId}")
                    // Repeats the cancel done at entry and finds nothing left.
                    cancelWatchdogIfNotEmpty(triggerPopupInfo.tcaActionId)
                    val timeoutTask: PopupTask? = popupTasks.remove(triggerPopupInfo.tcaActionId)
                    timeoutTask?.destroyWebView()
                    trackShowFailedAndCallback(
                        triggerPopupInfo,
                        -6,
                        "弹屏加载超时！",
                        mutableMapOf<String, Any>().apply {
                            put("popupLoadingTime", loadingTime.toString())
                            put("timeout", triggerPopupInfo.loadingTimeout.toString())
                        }
                    )
                    return
                }

                task.state = PopupTask.PopupState.STATE_PRELOADED
                listener?.onPopupPreloaded(triggerPopupInfo)
        } else {
            LogHelper.w(getTag(),
                "onPopupWindowFinished popupTask is null! (tcaActionId: ${triggerPopupInfo.tcaActionId}) Could have been cancelled by watchdog or other race."
            )
        }
    }

    /**
     * 计算是否需要拒绝显示 Popup
     * @param loadingTime 当前弹屏实际加载时间
     * @param loadingTimeout 配置的超时时间
     * @return 判断是否超过加载时间
     */
    private fun isLoadingTimedOut(loadingTime: Long, loadingTimeout: Long): Boolean {
        // A timeout of 0 never rejects. A load exactly equal to the timeout is accepted.
        LogHelper.d(getTag(), "needRejectedPopup loadingTime=$loadingTime loadingTimeout=$loadingTimeout")
        if (loadingTimeout == 0L) {
            return false
        }
        return loadingTime > loadingTimeout
    }

    /**
     * Cancels the watchdog timer for the given tcaActionId.
     * @param tcaActionId The tcaActionId of the task.
     */
    private fun cancelWatchdog(tcaActionId: String) {
        // Removing first settles the race with the runnable. cancel(true) interrupts the runnable
        // if it is running, and a timer that has already fired leaves nothing here to cancel.
        val future: ScheduledFuture<*>? = watchdogFutures.remove(tcaActionId)
        if (future != null) {
            try {
                future.cancel(true) // Interrupt if it's running
                LogHelper.i(getTag(), "Watchdog cancelled for $tcaActionId")
            } catch (e: Exception) {
                e.printStackTrace()
                LogHelper.i(getTag(), "Watchdog cancelled for $tcaActionId error! msg:" + e.message)
            }
        }
    }

}
