package com.lanrato.riversdk.action

import android.app.Activity
import android.content.Context
import android.os.Bundle
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.tca.exceptions.TaskConflictException
import com.lanrato.riversdk.core.tca.model.Trigger
import com.lanrato.riversdk.util.ActivityUtil
import org.json.JSONObject

/**
 * A TCA action, registered under its name: the stage whose back-end data it takes, and what it
 * does when a trigger of its name matches a game event.
 */
abstract class TcaAction<T>(val name: String) {

    abstract fun getStage(): Int

    open fun getTag(): String = name

    open fun init(context: Context?) {}

    /** The stage's data: mode 0 the whole data, mode 1 the tca object with its triggers. */
    fun handle(mode: Int, triggers: List<Trigger>?, data: JSONObject, param: T?) {
        parseParams(mode, data, param)
    }

    open fun parseParams(mode: Int, jsonObject: JSONObject?, param: T?) {}

    /** The action's own parameters of the stage request. */
    open fun buildParams(param: Any?): Bundle? = null

    open fun isActivated(): Boolean = true

    open fun isAutoStart(): Boolean = true

    open fun isRepeatable(): Boolean = true

    abstract fun process(context: Context?, trigger: Trigger?)

    open fun fail(trigger: Trigger, e: TaskConflictException) {
        LogHelper.w(getTag(), "$trigger dropped: ${e.message}")
    }

    protected fun isValidActivity(context: Context?): Boolean =
        context is Activity && ActivityUtil.isValid(context)
}
