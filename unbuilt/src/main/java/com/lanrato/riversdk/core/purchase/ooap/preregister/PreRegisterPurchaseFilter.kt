/*
 * Reacts to the history filter's search for pre-register purchases. notFound and onFound set
 * i.l().b to false or true. onFound also tracks an event and fills in order ids through the
 * PreRegisterHelper. Resupply results are tracked as success when the response result is 1,
 * otherwise as failure code 20051. A failed resupply request is tracked as 20050, with its error
 * text prefixed by "[10001]".
 */
package com.lanrato.riversdk.core.purchase.ooap.preregister

import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.core.model.i
import com.lanrato.riversdk.core.monitor.RiverDataMonitor
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData
import com.lanrato.riversdk.core.purchase.ooap.filter.BaseOOAPHistoryFilter
import com.lanrato.riversdk.core.purchase.ooap.helper.BaseOOAPBusinessDeliverHelper
import com.lanrato.riversdk.w.a_2

import org.json.JSONObject

class PreRegisterPurchaseFilter(helper: BaseOOAPBusinessDeliverHelper) : BaseOOAPHistoryFilter(helper) {

    private val TAG = "PreRegPurchaseFilter"

    override fun notFound() {
        LogHelper.i(TAG, "not found preRegisterData!!!")
        i.l().b(false)
    }

    override fun onFound(purchaseList: List<StorePurchaseData>) {
        RiverDataMonitor.getInstance().trackEvent("custom_pre_register_reward", "from_pre_register")

        i.l().b(true)
        (helper as PreRegisterHelper).handleMissPlatformOrderId(purchaseList)
    }

    override fun onResupplySuccess(response: JSONObject?, resupplyInfo: a_2?) {
        // A null response tracks nothing at all.
        response?.let {
            // A missing "result" reads as 0 and so falls into the failure branch.
            val result: Int = response.optInt("result")
            val msg: String = response.optString("msg")
            if (result == 1) {
                helper.trackPurchaseSuccess("pre_register_succ", resupplyInfo?.b(), resupplyInfo?.a())
            } else {
                helper.trackPurchaseFailed("pre_register", result, 20051, msg, resupplyInfo?.b(), resupplyInfo?.a())
            }
        }
    }

    override fun onResupplyFailure(error: String, resupplyInfo: a_2?) {
        helper.trackPurchaseFailed("pre_register", 0, 20050, "[10001]$error", resupplyInfo?.b(), resupplyInfo?.a())
    }
}
