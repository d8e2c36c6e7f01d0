package com.lanrato.riversdk.iapactivity

import android.app.Activity
import com.lanrato.riversdk.billing.BillingManager
import com.lanrato.riversdk.core.popup.TriggerPopupInfo
import com.lanrato.riversdk.popup2.BasePopupManager

/**
 * Context passed to [IAPActivityStrategy] methods.
 * Contains all dependencies needed by either strategy.
 *
 * @param activity      Current activity (may be null)
 * @param presenter     BillingManager instance
 * @param triggerPopupInfo TriggerPopupInfo model (may be null)
 * @param popupMgr      Popup manager (may be null)
 * @param buildErrorResponse Callback to build JS error response JSON
 * @param callbackToJS  Callback to send result back to JS layer
 */
data class IAPActivityStrategyContext(
    val activity: Activity?,
    val presenter: BillingManager,
    val triggerPopupInfo: TriggerPopupInfo?,
    val popupMgr: BasePopupManager?,
    val buildErrorResponse: (code: Int, message: String) -> String,
    val callbackToJS: (callback: String, code: String, result: String) -> Unit
)
