/*
 * Shows Google Play in-app billing messages when a tracked event fires. Event names are added to
 * one shared list from a string resource in init and, when the remote config JSON has code 1, from
 * its "events" field. Nothing shows until remote config sets code to 1 on the GOOGLEPLAY platform.
 * Then process, or a direct showInAppMessages call, hands the activity to BillingManager when the
 * event name is listed and its type is non-null and not "custom_sdk_failed". Because this is an
 * object, the list and code are shared across the whole process.
 */
package com.lanrato.riversdk.core.tca.actions.impl

import android.app.Activity
import android.content.Context

import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.component.core.model.PlatformInfo
import com.lanrato.riversdk.core.model.SDKInformation
import com.lanrato.riversdk.core.tca.model.Trigger
import com.lanrato.riversdk.action.RealTimeAction
import com.lanrato.riversdk.billing.BillingManager
import com.lanrato.riversdk.util.StringUtils
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

import org.json.JSONObject

object ShowPurchaseMsgsAction : RealTimeAction("showPurchaseMsg", "showPurchaseMsg") {
    private val TAG = "ShowPurchaseMsgsAction"

    /**
     * Only grows: init and each code-1 remote config call append, and nothing shown here clears
     * it.
     */
    private val SUPPORT_EVENTS = mutableListOf<String>()
    /**
     * Stays 0 until remote config sets it; only the value 1 activates the action.
     */
    private var code = 0
    private const val RC_SHOW_INAPP_MESSAGES = "showInAppMessages"

    override fun init(context: Context?) {
        addEvents(ResourceUtils.getString(context, "SHOW_IN_APP_OFFER_EVENTS"))
    }

    fun initFromRemoteConfig(remoteConfig: FirebaseRemoteConfig?) {
        // A null remoteConfig gives an empty string, so the method returns early.
        val remoteShowPurchaseMsgsValue = remoteConfig?.getString(RC_SHOW_INAPP_MESSAGES) ?: ""
        LogHelper.i(TAG, "initFromRemoteConfig value:$remoteShowPurchaseMsgsValue")
        // When the value is empty, code and events are left as they were.
        if (StringUtils.isEmpty(remoteShowPurchaseMsgsValue)) return

        try {
            // Expected shape, for example {"code":"1","events":"a,b"}; a missing key gives an
            // empty string from optString.
            val jsonObject = JSONObject(remoteShowPurchaseMsgsValue)
            val codeStr = jsonObject.optString("code")
            val events = jsonObject.optString("events")
            // A non-numeric code throws here and is logged below, so code keeps its previous
            // value.
            code = if (codeStr.isNotEmpty()) codeStr.toInt() else 0

            // Events are only added when code is 1; with any other code they are ignored and
            // isActivated returns false.
            if (code == 1) {
                addEvents(events)
            }

        } catch (e: Exception) {
            LogHelper.e(TAG, "initFromRemoteConfig invalid value:$remoteShowPurchaseMsgsValue", e)
        }
    }

    private fun addEvents(events: String?) {
        if (StringUtils.isNotEmpty(events)) {
            if (events!!.split(",").isNotEmpty()) {
                // Entries are trimmed, so "a, b" stores "b"; duplicates are kept.
                SUPPORT_EVENTS.addAll(events.split(",").map { it.trim() })
            }
            LogHelper.i(TAG, "SUPPORT_SHOW_PURCHASE_MSGS_EVENTS size:${SUPPORT_EVENTS.size} events:${SUPPORT_EVENTS.joinToString()}")
        }
    }

    override fun getStage(): Int {
        return 2
    }

    override fun process(context: Context?, trigger: Trigger?) {
        // A null trigger or an empty event list stops here, before the platform and code are
        // checked.
        if(!isValidActivity(context) || SUPPORT_EVENTS.isEmpty() || trigger == null) return

        showInAppMessages(context, trigger.eventType, trigger.eventName)
    }

    override fun parseParams(mode: Int, jsonObject: JSONObject?, param: Any?) {

    }

    override fun getTag(): String {
        return TAG
    }


    /**
     * Example: code 1 on GOOGLEPLAY, list ["purchase"], eventName "purchase" with type "custom"
     * shows messages; the same name with type "custom_sdk_failed" or a null type shows nothing.
     */
    fun showInAppMessages(context: Context?, eventType: String?, eventName: String) {
        if (!isValidActivity(context) || SUPPORT_EVENTS.isEmpty()) return

        if (!isActivated()) return

        if (StringUtils.isNotEmpty(eventName) && SUPPORT_EVENTS.contains(eventName) &&
                eventType != null && eventType != "custom_sdk_failed") {
            LogHelper.i(TAG, "match event eventName:$eventName eventType:$eventType")
            // The cast relies on context being an Activity; the isValidActivity check above must
            // accept only activities.
            BillingManager.showInAppMessages(context as Activity)
        }
    }

    override fun isActivated(): Boolean {
        // Both conditions must hold, so an empty or invalid remote value keeps this false.
        return SDKInformation.getInstance().getPlatform() == PlatformInfo.Platform.GOOGLEPLAY && (code == 1)
    }

}
