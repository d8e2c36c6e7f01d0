package com.lanrato.riversdk.interceptor

import android.content.Context
import com.lanrato.riversdk.core.tca.model.Trigger
import com.lanrato.riversdk.callback.InterruptListener

/**
 * 事件前置拦截器
 */
interface ActionInterceptor {
    /**
     * 拦截器处理具体逻辑，并通过 InterruptCallback 回调结果。
     *
     * @param context    上下文
     * @param eventName  事件名称
     * @param eventValue 事件值
     * @param triggerList TCA-Action-List
     * @param stageExtData 当前阶段的 extData
     * @param callback    拦截回调
     */
    fun intercept(
        context: Context?,
        eventName: String,
        eventValue: String,
        triggerList: List<Trigger>?,
        stageExtData: Any?,
        callback: InterruptListener?
    )
}
