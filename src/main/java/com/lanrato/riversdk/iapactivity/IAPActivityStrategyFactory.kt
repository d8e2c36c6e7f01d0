package com.lanrato.riversdk.iapactivity

import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.popupiap.PopupIapStrategy
import org.json.JSONObject

/**
 * Factory for creating [IAPActivityStrategy] based on iapActivityType from JS.
 *
 * Dispatch logic:
 * - `iapActivityType == "lottery"` -> [NormalIAPActivityStrategy] (抽奖玩法)
 * - Everything else -> [PopupIapStrategy] (弹窗流程)
 */
object IAPActivityStrategyFactory {

    private val TAG = "IAPActivityStrategyFactory"

    /**
     * Both strategies are built once and returned on every call, so any state kept in them is
     * shared by all callers.
     */
    private val normalStrategy = NormalIAPActivityStrategy()
    private val popupStrategy = PopupIapStrategy()

    /**
     * Extract iapActivityType from JS call params.
     *
     * @param jsonParams Raw JSON string from JS
     * @return The iapActivityType value, or empty string if not found or not parsable
     */
    private fun extractIAPActivityType(jsonParams: String?): String {
        return try {
            if (jsonParams.isNullOrEmpty()) {
                LogHelper.d(TAG, "extractIAPActivityType jsonParams is empty")
                return ""
            }
            val json = JSONObject(jsonParams)
            // A missing key gives "" here, and a non-string value comes back as its text form.
            val type = json.optString("iapActivityType")
            LogHelper.d(TAG, "extractIAPActivityType found: $type")
            type
        } catch (e: Exception) {
            LogHelper.e(TAG, "extractIAPActivityType parse error: $e")
            ""
        }
    }

    /**
     * Create the appropriate [IAPActivityStrategy] based on iapActivityType from JS params.
     *
     * @param jsonParams Raw JSON string from JS
     * @return The corresponding strategy singleton
     */
    fun createStrategy(jsonParams: String?): IAPActivityStrategy {
        val iapActivityType = extractIAPActivityType(jsonParams)

        LogHelper.d(TAG, "createStrategy iapActivityType=$iapActivityType")

        // The match is exact and case-sensitive. Any other value, including "", selects the popup
        // strategy.
        return if (iapActivityType == "lottery") {
            LogHelper.i(TAG, "Using NormalIAPActivityStrategy for IAP_ACTIVITY_TYPE_LOTTERY")
            normalStrategy
        } else {
            LogHelper.i(TAG, "Using PopupIAPActivityStrategy for popup scenario")
            popupStrategy
        }
    }
}
