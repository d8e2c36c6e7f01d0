/*
 * Fetches per-stage configuration from a server, records the returned triggers by event name, and
 * turns matching events into tasks for registered actions. startStage clears the stage's old
 * triggers, sets extraData and hands off to the subclass's dispatchStageRequest. requestServer
 * posts a request, and a successful reply goes to onServerResponse. That method passes the data to
 * each action of the stage, records the tca triggers, then initializes the actions on the main
 * thread. trigger matches an event against the recorded triggers and splits the resulting tasks:
 * green-channel ones go straight to dispatch, the rest pass the optional interceptor, and both
 * pass the score/popup exclusion before TaskManager.dispatch. Actions live in a registry shared by
 * all instances, while triggers belong to each instance and are guarded by its lock.
 */
package com.lanrato.riversdk.tca

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.lanrato.riversdk.action.RealTimeAction
import com.lanrato.riversdk.action.TcaAction
import com.lanrato.riversdk.base.net.ResponseCallback
import com.lanrato.riversdk.util.ActivityUtil
import com.lanrato.riversdk.util.GsonHolder
import com.lanrato.riversdk.util.StringUtils
import com.lanrato.riversdk.task.TaskDispatcher
import com.lanrato.riversdk.callback.ExecutionCallback
import com.lanrato.riversdk.callback.InterruptListener
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.RiverSDKApplicationProxy
import com.lanrato.riversdk.core.model.RequestEntity
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.tca.exceptions.TaskConflictException
import com.lanrato.riversdk.core.tca.model.Trigger
import com.lanrato.riversdk.core.view.SDKProgressDialog
import com.lanrato.riversdk.event.AccountEvent
import com.lanrato.riversdk.eventbus.EventBus
import com.lanrato.riversdk.eventbus.EventReceiver
import com.lanrato.riversdk.interceptor.ActionInterceptor
import com.lanrato.riversdk.request.ServerRequester
import com.lanrato.riversdk.task.ExecuteTask
import com.lanrato.riversdk.task.TaskListener
import com.lanrato.riversdk.task.TaskManager
import com.lanrato.riversdk.tracker.EventTracker
import com.lanrato.riversdk.tracking.TrackerContext
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject

/**
 * 按阶段向服务端请求配置 注册触发器(Trigger) 并在事件触发时分发 TCA 任务
 */
abstract class TcaCoreManager: TaskListener {
    /**
     * 通过tag 与 action映射保存
     */
    companion object {
        /**
         * Delay in milliseconds before the lock dialog shown during interception is dismissed by
         * dismissProgressDialogDelayed.
         */
        private const val DELAY_MS = 3000
        /**
         * Held in the companion, so every instance of every subclass shares one registry: an
         * action registered through one manager is found by name from any other. The 8 is only an
         * initial capacity.
         */
        private val actionRegistry: MutableMap<String, TcaAction<Any>> = HashMap(8)

        /**
         * Gives subclasses read and write access to the same shared map, not a copy.
         */
        @JvmStatic
        protected val actions: MutableMap<String, TcaAction<Any>>
            get() = actionRegistry
    }

    /**
     * Gson needs this subclass to keep the List<Trigger> element type at runtime, which erasure
     * would otherwise drop.
     */
    private class TriggerListTypeToken :
        TypeToken<List<Trigger>>()
    /**
     * Created in init and null before it. Until then tracking in trigger is skipped, and
     * RealTimeAction instances registered earlier get a null tracker.
     */
    private var eventTracker: EventTracker? = null
    /**
     * Dialog shown while lock triggers wait on the interceptor; non-null means one was created and
     * not yet dismissed.
     */
    private var progressDialog: SDKProgressDialog? = null
    /**
     * Triggers from every stage share this map, keyed by event name. The stage set on each trigger
     * is the only way clearCurrStageTriggers tells them apart. Keys are only ever added, never
     * removed. The map and its lists are guarded by this manager's lock.
     */
    private val triggersByEvent: MutableMap<String, MutableList<Trigger>> = HashMap()
    /**
     * startStage 传入的参数 埋点与拦截时一并传出
     */
    protected var extraData: Any? = null
    /**
     * Action tags to skip at the next initActionsOnMainThread. It is volatile because subclasses
     * write it while the main thread reads it, and it is reset to null after one use.
     */
    @Volatile
    protected var excludedActions: MutableSet<String>? = null

    abstract fun getLogTag(): String?

    init {
        // Both account events clear the triggers recorded for stage 2, which also calls
        // TaskManager.clearAll; triggers of other stages are kept.
        EventBus.register(object : EventReceiver<AccountEvent>(null, "LOGOUT")
        {
            override fun onReceive(t: AccountEvent) {
                clearCurrStageTriggers(2)
            }
        })
        EventBus.register(object : EventReceiver<AccountEvent>(null, "SWITCH_ACCOUNT")
        {
            override fun onReceive(t: AccountEvent) {
                clearCurrStageTriggers(2)
            }
        })
    }

    /**
     * Checks on the calling thread, then posts the dismissal to the main thread; does nothing when
     * no dialog is showing.
     */
    private fun dismissProgressDialog() {
        if (!isDialogShowing()) {
            return
        }
        TaskDispatcher.getInstance().runOnMainThread {
            ActivityUtil.dismissDialog(progressDialog)
            progressDialog = null
        }
    }

    private fun isDialogShowing(): Boolean {
        return progressDialog != null && progressDialog!!.isShowing()
    }

    /**
     * Order matters: the stage's old triggers are dropped before the new request, so if the
     * request fails the stage ends with no triggers. curParam becomes extraData for tracking and
     * interception of every later event, not only this stage's.
     */
    fun <T : Any?> startStage(context: Context?, stage: Int, curParam: T?, ext: Map<String, String>?) {
        clearCurrStageTriggers(stage)
        extraData = curParam
        dispatchStageRequest(context, stage, curParam, ext)
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any?> handleTcaData(stage: Int, tcaData: JSONObject, curParam: T?) {
        // A missing taList becomes an empty array, so the actions of the stage are still called,
        // with an empty list.
        val triggersJson: JSONArray = tcaData.optJSONArray("taList") ?: JSONArray()
        val allTriggers: List<Trigger> = GsonHolder.getGson()
            .fromJson(triggersJson.toString(), TriggerListTypeToken().type)

        //注册TA
        recordTriggers(allTriggers, stage)
        //把taList交给当前阶段的action处理
        for (action in actionRegistry.values) {
            // Triggers are recorded before any action sees them. Each action of this stage gets
            // the full list, including triggers aimed at other actions, with 1 as the first
            // argument, while handleData passes 0 and no list.
            if (action.getStage() == stage) {
                LogHelper.i(getLogTag(), "handleTcaData action tag:" + action.getTag() + " stage:" + action.getStage())
                action.handle(1, allTriggers, tcaData, curParam)
            }
        }
    }

    /**
     * Ignored when the name is invalid or the action is null. A later call with the same name
     * replaces the earlier action. The event tracker is handed over only at registration time.
     */
    fun registerAction(name: String, action: TcaAction<Any>?) {
        if (StringUtils.isValidName(name) && action != null) {
            if (action is RealTimeAction) {
                action.setEventTracker(eventTracker)
            }
            actionRegistry[name] = action
        }
    }

    /**
     * Must run before trigger for events to be tracked; it also subscribes this manager to
     * TaskManager's finish and failure callbacks.
     */
    open fun init(context: Context?) {
        eventTracker = EventTracker(TrackerContext(context))
        TaskManager.registerListener(this)
    }

    /**
     * Uses an empty event type and no callback.
     */
    fun trigger(eventName: String, eventValue: String) {
        trigger("", eventName, eventValue, null)
    }

    fun trigger(eventType: String, eventName: String, eventValue: String) {
        trigger(eventType, eventName, eventValue, null)
    }

    /**
     * Runs under the instance lock, so matching reads triggersByEvent consistently with
     * recordTriggers and clearCurrStageTriggers. The interception step is posted to the main
     * thread and runs outside this lock.
     */
    @Synchronized
    fun trigger(
        eventType: String,
        eventName: String,
        eventValue: String,
        callback: ExecutionCallback? = null
    ) {
        // Returns with onFinished in three cases: a blank event name, no triggers for the name, or
        // no matching activated action.
        if (StringUtils.isBlank(eventName)) {
            //如果eventName为空 直接回调finish
            callback?.onFinished(eventType, eventName, eventValue)
            return
        }

        //监听埋点
        eventTracker?.track(
            RiverSDKApplicationProxy.getContext(),
            extraData,
            eventType,
            eventName,
            eventValue
        )
        // Every non-blank event is tracked, even one with no trigger. A key whose list was emptied
        // by clearing still passes containsKey, so that case reaches the empty task list below and
        // ends with onFinished too.
        if (triggersByEvent.isEmpty() || !triggersByEvent.containsKey(eventName)) {
            //当前队列中没有事件列表或事件列表没有此事件
            callback?.onFinished(eventType, eventName, eventValue)
            return
        }

        val allTriggers = triggersByEvent[eventName]!!
        val allExecuteTasks: MutableList<ExecuteTask> = ArrayList(allTriggers.size)
        for (trigger in allTriggers) {
            // Trigger.match decides on type, name and value. A trigger whose action name is not
            // registered, or whose action is not activated, is skipped with a warning.
            if (trigger == null || !trigger.match(eventType, eventName, eventValue)) {
                continue
            }
            val action = actionRegistry[trigger.getTcaAction()]
            if (action == null || !action.isActivated()) {
                LogHelper.w(getLogTag(), "trigger[$trigger] but tca action is inActivated！")
                continue
            }
            LogHelper.i(getLogTag(), "found trigger[$trigger] action=${action.getTag()} is activated！")
            val executeTask = ExecuteTask(action, trigger, callback)
            // Tasks whose action does not auto start are started here, before interception, so
            // they are already started even if the interceptor later drops them.
            if (!action.isAutoStart()) {
                //非自动开始的需要在这里手动调用开始
                executeTask.start()
            }
            allExecuteTasks.add(executeTask)
        }
        if (allExecuteTasks.isEmpty()) {
            callback?.onFinished(eventType, eventName, eventValue)
            return
        }

        //回到主线程执行拦截与分发
        TaskDispatcher.getInstance().runOnMainThread {
            // Interception may show a dialog, so this part runs on the main thread with the
            // context from the proxy.
            val context = RiverSDKApplicationProxy.getContext()
            interceptAndExecuteTask(context, eventName, eventValue, allExecuteTasks, callback)
        }
    }

    /**
     * Splits tasks: green-channel ones skip the interceptor and go straight to exclusion and
     * dispatch, and the rest go through doInterception. Example: triggers green, normal, green
     * give a green list of two and an intercept list of one.
     */
    private fun interceptAndExecuteTask(
        context: Context,
        eventName: String,
        eventValue: String,
        allExecutedTaskList: MutableList<ExecuteTask>,
        callback: ExecutionCallback?
    ) {
        LogHelper.d("TCACoreManagerV2", "interceptAndExecuteTask context=$context eventName=$eventName eventValue=$eventValue allExecutedTaskList=$allExecutedTaskList callback=$callback")
        val greenTaskList: MutableList<ExecuteTask> = ArrayList(allExecutedTaskList.size)
        val interceptTaskList: MutableList<ExecuteTask> = ArrayList(allExecutedTaskList.size)
        for (task in allExecutedTaskList) {
            val trigger: Trigger = task.getTrigger()
            val action: TcaAction<*> = task.getAction()
            if (trigger.isGreenChannel) {
                //不允许重复的绿通trigger 交付执行时即移除
                if (!action.isRepeatable()) {
                    // A non-repeatable green trigger is removed from its event list when
                    // dispatched, so the same event will not match it again; repeatable ones stay.
                    // Each step takes the manager's lock because this runs on the main thread,
                    // outside trigger's lock.
                    val allTriggers = synchronized(this) { triggersByEvent[trigger.getEventName()] }
                    synchronized(this) { allTriggers!!.remove(trigger) }
                    LogHelper.i(getLogTag(), "interceptAndExecuteTask remove trigger:$trigger because it is not repeatable!")
                }
                greenTaskList.add(task)
            } else {
                interceptTaskList.add(task)
            }
        }
        if (greenTaskList.isNotEmpty()) {
            //绿色通道直接发送唤起对应action
            LogHelper.i(getLogTag(), "interceptAndExecuteTask greenTaskList is not empty!! execute green tasks with mutual exclusion! greenTaskList:$greenTaskList")
            // Green tasks get the score/popup exclusion with callbacks enabled, so a dropped popup
            // is reported and failed inside removeExcludedTasks.
            val finalGreenTaskList = removeExcludedTasks(greenTaskList, callback)
            TaskManager.dispatch(finalGreenTaskList)
        }

        if (interceptTaskList.isNotEmpty()) {
            //非绿通任务先经拦截器判定
            LogHelper.i(getLogTag(), "interceptAndExecuteTask interceptTaskList:$interceptTaskList")
            doInterception(context, eventName, eventValue, interceptTaskList, callback)
        }
    }

    /**
     * With an interceptor, the tasks wait for its InterruptListener. Without one, they are
     * excluded and dispatched at once.
     */
    private fun doInterception(
        context: Context,
        eventName: String,
        eventValue: String,
        interceptTaskList: MutableList<ExecuteTask>,
        callback: ExecutionCallback?,
    ) {
        // Copy kept for the listener, so later changes to the passed list do not affect what is
        // confirmed.
        val allInterceptTasks: MutableList<ExecuteTask> = ArrayList(interceptTaskList)
        val interceptor = getInterceptor()
        if (interceptor != null) {
            // The dialog is shown only if some trigger has isLock set and no dialog is already
            // showing; needLock also decides whether this call schedules the delayed dismissal.
            val hasUiTrigger = interceptTaskList.any { it.getTrigger().isLock }
            val needLock = hasUiTrigger && !isDialogShowing()
            if (needLock) {
                showProgressDialogIfNeeded(context)
            }
            // The interceptor receives each distinct trigger once; tasks whose triggers are equal
            // collapse to one key.
            val taskMap = interceptTaskList.associateBy { it.getTrigger() }
            interceptor.intercept(context, eventName, eventValue, taskMap.keys.toList(), extraData, object : InterruptListener {
                override fun onInterrupt(
                    interruptTriggers: List<Trigger>?,
                    continueTriggers: Map<Trigger, String>?,
                    msg: String?
                ) {
                    // Interrupted triggers are taken out of this round, and the rest are
                    // dispatched.
                    dismissProgressDialog()
                    LogHelper.i(getLogTag(), "doInterceptionV2 tcaAction:${interruptTriggers?.joinToString() ?: "null"} interrupt!!")
                    // Example: tasks for triggers A, B and C with interruptTriggers [B] leave A
                    // and C.
                    val confirmedTasks: MutableList<ExecuteTask> = buildConfirmedInterceptTasks(allInterceptTasks, interruptTriggers)
                    //如果有条件成立标识 对未成立的移除
                    if (continueTriggers != null) {
                        for (entry in continueTriggers) {
                            // A false entry removes the trigger from the registry, so it will not
                            // match later events. confirmedTasks was built above from
                            // interruptTriggers alone, so this affects later events only.
                            if (entry.value == "false") {
                                val trigger = entry.key
                                //条件不成立的直接删除
                                synchronized(this@TcaCoreManager) { triggersByEvent[trigger.getEventName()]?.remove(trigger) }
                            }
                        }
                    }
                    // Callbacks are off here because the steps below report dropped popups
                    // themselves, together with the interrupted triggers.
                    val finalTasks = removeExcludedTasks(confirmedTasks, callback, false)
                    TaskManager.dispatch(finalTasks)

                    // 收集真正被拦截的 Trigger 集合
                    val realInterceptedTriggers = mutableSetOf<Trigger>()
                    val realInterceptedTasks = mutableListOf<ExecuteTask>()

                    // 1. 收集拦截器明确返回的中断项
                    interruptTriggers?.let {
                        realInterceptedTriggers.addAll(it)
                    }

                    // 2. 收集在 removeExcludedTasks 中被剔除的冲突项
                    // confirmedTasks - finalTasks = removeExcludedTasks 剔除的冲突项
                    val removedConflictingTasks = confirmedTasks - finalTasks.toSet()
                    for (task in removedConflictingTasks) {
                        realInterceptedTriggers.add(task.getTrigger())
                        realInterceptedTasks.add(task)
                    }

                    // 3. 通知外部回调这些 Trigger 已被丢弃
                    if (callback != null) {
                        // A trigger that was both interrupted and dropped as a conflict is
                        // reported once, since the set merges them.
                        for (trigger in realInterceptedTriggers) {
                            callback.onTriggerDropped(trigger)
                        }
                    }

                    // 4. 冲突被剔除的任务以失败结束
                    for (task in realInterceptedTasks) {
                        // Only conflict-dropped tasks are failed; interrupted tasks are reported
                        // as dropped but not failed.
                        task.getAction().fail(task.getTrigger(), TaskConflictException())
                    }
                }
            })
            // Scheduled right after intercept returns. If no dialog is showing at that moment,
            // nothing is scheduled and only the listener dismisses it.
            if (needLock) {
                dismissProgressDialogDelayed()
            }
        } else {
            LogHelper.e(getLogTag(), "requestServerInterceptOrNot interceptor is null!!")
            // Without an interceptor, every non-green task is dispatched after exclusion, with
            // callbacks on.
            val processed = removeExcludedTasks(allInterceptTasks, callback)
            TaskManager.dispatch(processed)
        }
    }

    /**
     * 获取action拦截器
     */
    protected open fun getInterceptor(): ActionInterceptor? {
        // The default null sends all non-green tasks straight to exclusion and dispatch in
        // doInterception; subclasses override it to add interception.
        return null
    }

    /**
     * Returns the same list when nothing was interrupted. Otherwise it returns a new list without
     * the tasks whose trigger equals an interrupted one.
     */
    private fun buildConfirmedInterceptTasks(
        allInterceptTasks: MutableList<ExecuteTask>,
        interruptTriggers: List<Trigger>?
    ): MutableList<ExecuteTask> {
        if (interruptTriggers == null || interruptTriggers.isEmpty()) {
            return allInterceptTasks
        }
        LogHelper.i(getLogTag(), "buildConfirmedInterceptTasks remove interceptTriggers:$interruptTriggers")
        val confirmedTasks = allInterceptTasks.filterNotTo(ArrayList(allInterceptTasks.size)) {
            interruptTriggers.contains(it.getTrigger())
        }
        LogHelper.i(getLogTag(), "buildConfirmedInterceptTasks confirmedTasks:$confirmedTasks")
        return confirmedTasks
    }

    /**
     * Builds the request body for a stage. Each action of the stage adds its Bundle params, and a
     * later action in the registry's iteration overwrites an equal key from an earlier one. ext
     * entries then overwrite equal keys in the map from RequestEntity.obtain.
     */
    protected fun collectRequestParams(stage: Int, curParam: Any?, ext: MutableMap<String, String>?): MutableMap<String, String> {
        val bundle = Bundle()
        if (actionRegistry.isNotEmpty()) {
            for (action in actionRegistry.values) {
                if (action.getStage() != stage) {
                    continue
                }
                LogHelper.i(getLogTag(), "getRequestParams action tag:" + action.getTag() + " stage:" + action.getStage())
                val params = action.buildParams(curParam)
                if (params != null && !params.isEmpty()) {
                    bundle.putAll(params)
                }
            }
        }
        val params: MutableMap<String, String> = RequestEntity.obtain(bundle)
        if (ext != null && ext.isNotEmpty()) {
            params.putAll(ext)
        }
        return params
    }

    /**
     * Adds isMerge=1 into the caller's map before posting, and only the application context is
     * passed on to the response handling. On error the failure is only logged, so the stage keeps
     * no triggers after startStage cleared them.
     */
    protected fun <T : Any?> requestServer(context: Context?, stage: Int, curParam: T?, url: String, params: MutableMap<String, String>) {
        LogHelper.i(getLogTag(), "requestServer url:" + StringUtils.toLogString(url))
        LogHelper.i(getLogTag(), "requestServer params:" + StringUtils.toLogString(params))
        //合并请求
        params["isMerge"] = "1"
        val appContext = context?.applicationContext

        ServerRequester.getInstance().post(context, url, params,
            object : ResponseCallback<JSONObject> {
                override fun callbackSuccess(result: JSONObject?) {
                    onServerResponse(appContext, stage, result, curParam)
                }

                override fun callbackError(error: String) {
                    LogHelper.e(getLogTag(), "requestServer error!! url:$url")
                }
            }
        )
    }

    /**
     * Runs in the background in a fixed order: the data goes to every action of the stage, then
     * the tca part is recorded and handed over, then the actions are initialized unless a subclass
     * takes over. A missing result or data, or any result code other than 1, stops before any of
     * this.
     */
    protected open fun <T : Any?> onServerResponse(context: Context?, stage: Int, result: JSONObject?, curParam: T?) {
        TaskDispatcher.getInstance().runInBackground { //服务器返回结果 解析返回的数据 拿到各组件所需的部分
            LogHelper.i(getLogTag(), "handleServerReturnSucc success, result:" + StringUtils.toLogString(result))
            val resultCode = result?.optInt("result")
            val data = result?.optJSONObject("data")

            if (resultCode != 1 || data == null) {
                //无返回或返回报错
                LogHelper.e(getLogTag(), "Request to server failed or data is null. Result: $result")
                return@runInBackground
            }

            handleData(stage, data, curParam)

            //处理tca数据
            val tcaData = data.optJSONObject("tca")
            LogHelper.i(getLogTag(), "handleServerReturnSucc success, tcaData:" + StringUtils.toLogString(tcaData))
            if (tcaData != null) {
                handleTcaData(stage, tcaData, curParam)
            }

            // Wrapped as a Runnable so an override can delay the initialization. When the override
            // returns true, the actions initialize only if it runs continuation, and
            // finish_add_server is not tracked.
            val actionInit =
                Runnable { initActionsOnMainThread(context, stage) }

            if (!handleStageOverride(
                    context, stage, data,
                    curParam, actionInit
                )
            ) {
                LogHelper.i(
                    getLogTag(),
                    "No prioritized action handled by subclass. Proceeding with standard initialization and event trigger."
                )
                actionInit.run()
                trackFinishAddServer(stage)
            }
        }
    }

    /**
     * Only for stage 2, and only on the standard path in onServerResponse.
     */
    private fun trackFinishAddServer(stage: Int) {
        if (stage == 2) {
            RiverDataMonitor.getInstance()
                .trackEvent("custom_sdk_func", "finish_add_server")
        }
    }

    /**
     * Gives every action of the stage the whole data object, with 0 and no trigger list, before
     * the triggers are recorded.
     */
    protected fun <T : Any?> handleData(stage: Int, data: JSONObject, curParam: T?) {
        LogHelper.i(getLogTag(), "handleData curr stage:$stage")
        for (action in actionRegistry.values) {
            if (action.getStage() == stage) {
                LogHelper.i(getLogTag(), "handleData action tag:" + action.getTag() + " stage:" + action.getStage())
                action.handle(0, null, data, curParam)
            }
        }
    }

    /**
     * Subclass decides how the stage request is sent; startStage calls it after clearing the
     * stage's triggers and setting extraData.
     */
    protected abstract fun <T : Any?> dispatchStageRequest(context: Context?, stage: Int, curParam: T?, params: Map<String, String>?)

    /**
     * 处理特定阶段的钩子方法。
     *
     * 子类可以重写此方法以接管当前阶段的流程，此时由子类在合适的时机执行 `continuation`；
     * 通过 `excludedActions` 设置的 action 在初始化时会被跳过。
     *
     * @param appContext 上下文。
     * @param stage 当前处理的阶段。
     * @param data 该阶段返回的数据。
     * @param curParam 激活请求时的参数。
     * @param continuation 当前阶段 Action 的初始化语句。
     * @return 如果子类接管了后续流程，则返回 `true`；否则返回 `false`，由基类执行初始化并上报。
     */
    protected open fun <T : Any?> handleStageOverride(
        appContext: Context?,
        stage: Int,
        data: JSONObject,
        curParam: T?,
        continuation: Runnable
    ): Boolean {
        return false // 默认不处理，交由基类执行标准流程。
    }

    /**
     * Posts to the main thread. Excluded tags are skipped, and the exclusion is then reset to
     * null, so it applies to one initialization only, whatever stage it was set for.
     */
    protected fun initActionsOnMainThread(context: Context?, stage: Int) {
        TaskDispatcher
            .getInstance()
            .runOnMainThread {
                val excluded = excludedActions ?: emptySet<String>()
                LogHelper.i(getLogTag(), "initActionInMainThread curr stage:$stage, excluding actions: $excluded")
                for (action in actionRegistry.values) {
                    if (action.getStage() == stage && !excluded.contains(action.getTag())) {
                        LogHelper.i(getLogTag(), "initActionInMainThread action tag:" + action.getTag() + " stage:" + action.getStage())
                        action.init(context)
                        continue
                    }
                    if (action.getStage() == stage && excluded.contains(action.getTag())) {
                        LogHelper.i(getLogTag(), "initActionInMainThread skipping already initialized action tag:" + action.getTag() + " stage:" + action.getStage())
                    }
                }
                this.excludedActions = null
            }
    }

    /**
     * 注册TA
     * @param allTriggers
     */
    @Synchronized
    private fun recordTriggers(allTriggers: List<Trigger?>?, stage: Int) {
        if (allTriggers == null || allTriggers.isEmpty()) {
            return
        }
        val count = allTriggers.size
        for (i in 0 until count) {
            val trigger = allTriggers[i]
            if (trigger == null || !trigger.isValid()) {
                continue
            }
            // Weight is the trigger's index in the server list, counting skipped entries: for [A,
            // invalid, B], A gets 0 and B gets 2. The stage is stamped so clearCurrStageTriggers
            // can find the trigger later.
            trigger.setWeight(i)
            trigger.setStage(stage)

            val triggers = triggersByEvent[trigger.getEventName()]
            if (triggers == null) {
                val eventTriggers: MutableList<Trigger> = ArrayList()
                eventTriggers.add(trigger)
                triggersByEvent[trigger.getEventName()] = eventTriggers
            } else {
                // An equal trigger already listed, from any stage, is replaced and the new one
                // appended, so a re-sent trigger moves to the end with the new stage and weight.
                triggers.remove(trigger) //这里是使用Trigger的Equals来Remove的
                triggers.add(trigger)
            }
        }
    }

    /**
     * 清除当前阶段中的触发器（triggers），清理先前注册的触发器，使其不再生效。
     */
    @Synchronized
    private fun clearCurrStageTriggers(stage: Int) {
        LogHelper.d("TCACoreManagerV2", "clearCurrStageTriggers stage=$stage")
        if (triggersByEvent.isEmpty()) {
            return
        }

        // Event keys stay even when their list becomes empty.
        for (triggers in triggersByEvent.values) {
            if (triggers.isEmpty()) {
                continue
            }

            // Walks backwards so removeAt does not shift entries not yet visited. Example: [s1,
            // s2, s1] cleared for stage 1 removes index 2, then index 0, leaving [s2]. Null
            // entries are removed whatever the stage.
            for (i in triggers.size - 1 downTo 0) {
                val trigger = triggers[i]
                if (trigger != null) {
                    if (trigger.getStage() == stage) {
                        triggers.removeAt(i)
                    }
                } else {
                    triggers.removeAt(i)
                }
            }
        }

        //清除当前的任务
        if (stage == 2) {
            // Clearing stage 2 also calls TaskManager.clearAll.
            TaskManager.clearAll()
        }
    }

    /**
     * The TaskListener callbacks only log; a null task is printed as null.
     */
    override fun onExecuteFinished(task: ExecuteTask?) {
        LogHelper.i(getLogTag(), (task ?: "null").toString() + " onExecuteFinished")
    }

    override fun onExecuteFailed(task: ExecuteTask?, error: String) {
        LogHelper.e(getLogTag(), (task ?: "null").toString() + " onExecuteFailed error:" + error)
    }

    /**
     * 当任务中同时存在评分action与sdk弹窗action时，剔除sdk弹窗任务。
     *
     * @param allExecutedTaskList         本次触发所匹配的全部任务列表。
     * @param callback              用于通知外部被剔除的Trigger的回调。
     * @param enableCallbacks       是否对被剔除的任务回调并以失败结束。
     * @return 经过互斥策略处理后，允许进入执行队列的任务列表。
     */
    private fun removeExcludedTasks(
        allExecutedTaskList: MutableList<ExecuteTask>,
        callback: ExecutionCallback?,
        enableCallbacks: Boolean = true,
    ): MutableList<ExecuteTask> {

        //是否存在弹窗action
        val isContainPopupAction = allExecutedTaskList.any { (it.getAction() as? RealTimeAction)?.getKind() == "sdkPopup" }

        /**
         * 是否存在评分action（原生+网页）
         */
        val isContainScoreAction = allExecutedTaskList.any {
            val kind = (it.getAction() as? RealTimeAction)?.getKind()
            kind == "appScore"
                    || kind == "popupScore"
        }

        //只要存在评分就需要互斥弹窗
        if (isContainScoreAction && isContainPopupAction) {

            // Example: kinds appScore and sdkPopup, plus a task whose action is not a
            // RealTimeAction, give a list of the first and third. Actions that are not
            // RealTimeAction have a null kind and are kept. Without both a score and a popup, the
            // input list itself is returned unchanged.
            val finalTaskList = mutableListOf<ExecuteTask>()

            //保留非sdk弹窗的任务
            allExecutedTaskList.forEachIndexed {
                    _: Int, task: ExecuteTask ->
                val action = (task.getAction() as? RealTimeAction)
                if (action?.getKind() != "sdkPopup") {
                    finalTaskList.add(task)
                }
            }

            //收集sdk弹窗任务
            val popupTasks = mutableListOf<ExecuteTask>()
            allExecutedTaskList.forEachIndexed {
                    _: Int, task: ExecuteTask ->
                if ((task.getAction() as? RealTimeAction)?.getKind() == "sdkPopup") {
                    popupTasks.add(task)
                }
            }
            // With callbacks disabled, the dropped popups are neither reported nor failed here;
            // doInterception does that by comparing lists.
            if (popupTasks.isNotEmpty() && enableCallbacks) {
                //遍历移除剩下的弹窗
                popupTasks.forEach {
                    //打印日志
                    LogHelper.i(getLogTag(), "removeExcludedTasks remove popup task:$it")
                    callback?.onTriggerDropped(it.getTrigger())
                    it.getAction().fail(it.getTrigger(), TaskConflictException())
                }
            }
            //直接返回
            return finalTaskList
        }
        return allExecutedTaskList
    }

    private fun showProgressDialogIfNeeded(context: Context) {
        // Prefers the passed context when it is an Activity, else the proxy's current activity; an
        // invalid activity means no dialog is shown.
        val activity: Activity? = if (context is Activity) context else RiverSDKApplicationProxy.getCurrentActivity()
        if (!ActivityUtil.isValid(activity)) {
            return
        }
        TaskDispatcher.getInstance().runOnMainThread {
            // Only one dialog at a time; a call while one exists does nothing.
            if (progressDialog == null) {
                progressDialog = SDKProgressDialog(activity)
                progressDialog!!.showDialog()
            }
        }
    }

    private fun dismissProgressDialogDelayed() {
        // Checked when scheduling; the dismissal itself runs DELAY_MS later, through the
        // dispatcher.
        if (!isDialogShowing()) {
            return
        }
        TaskDispatcher.getInstance().runDelayed({
            ActivityUtil.dismissDialog(progressDialog)
            progressDialog = null
        }, DELAY_MS.toLong())
    }

}
