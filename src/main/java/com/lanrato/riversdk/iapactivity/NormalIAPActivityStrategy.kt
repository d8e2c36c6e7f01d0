package com.lanrato.riversdk.iapactivity

import com.lanrato.riversdk.core.purchase.model.PurchaseInfo
import com.lanrato.riversdk.popupiap.PopupIapStrategy
import org.json.JSONObject

/**
 * The lottery activity's purchases ("iapActivityType" "lottery"): the popup's query and purchase
 * flow, its purchases marked as the activity's.
 */
class NormalIAPActivityStrategy : PopupIapStrategy() {

    override fun parsePurchaseInfo(params: JSONObject): PurchaseInfo {
        val purchaseInfo = super.parsePurchaseInfo(params)
        purchaseInfo.channelSource = "lottery"
        return purchaseInfo
    }

    /** A page's purchase parameters, checked: the purchase, or the failure's code and message. */
    class PurchaseValidationResult private constructor(
        val callbackMethod: String,
        val purchaseInfo: PurchaseInfo?,
        val errorCode: Int,
        val errorMsg: String
    ) {
        val isFailure: Boolean
            get() = purchaseInfo == null

        companion object {
            fun success(callbackMethod: String, purchaseInfo: PurchaseInfo) =
                PurchaseValidationResult(callbackMethod, purchaseInfo, 0, "")

            fun failure(callbackMethod: String, errorCode: Int, errorMsg: String) =
                PurchaseValidationResult(callbackMethod, null, errorCode, errorMsg)
        }
    }
}
