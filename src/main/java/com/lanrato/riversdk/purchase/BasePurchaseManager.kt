/*
 * Chains four asynchronous steps as nested callbacks, each started only from the previous step's
 * success. BillingManager serves the store's product details and purchase, and the private post
 * helper over ServerRequester serves the back end's order and delivery. The IRequestUtils that
 * builds both requests comes from purchaseHandler, chosen by the product's platform and the
 * purchase's channel source, so purchaseHandler has to be assigned before doPurchase runs.
 * Subclasses can change how an order maps back to its purchase and which delivery parameters are
 * sent.
 */
package com.lanrato.riversdk.purchase

import android.app.Activity
import android.os.Bundle
import com.lanrato.riversdk.base.net.ResponseCallback
import com.lanrato.riversdk.billing.BillingManager
import com.lanrato.riversdk.callback.ResultCallback
import com.lanrato.riversdk.core.callback.SDKCallback
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo
import com.lanrato.riversdk.core.purchase.model.PurchaseOrderInfo
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData
import com.lanrato.riversdk.dao.PurchaseHelper
import com.lanrato.riversdk.request.ServerRequester
import org.json.JSONObject

/**
 * A purchase from start to end: the product's details from the store, an order from the back
 * end, the store purchase, then the delivery of the order by the back end. Each failure reaches
 * the callback with its step (the presenter's error map); a delivered order is a success.
 */
open class BasePurchaseManager {

    val purchaseDao = PurchaseHelper()
    /**
     * Being lateinit, it throws if read before assignment, and doPurchase first reads it once the
     * product details arrive.
     */
    lateinit var purchaseHandler: BasePurchaseProcessor

    /**
     * Null in, null out; getOrderDeliverParams passes the result on, so delivery parameters can
     * still be built without a purchase.
     */
    open fun toPurchaseInfo(orderInfo: PurchaseOrderInfo?): PurchaseInfo? = orderInfo?.purchaseInfo

    open fun doPurchase(activity: Activity, purchaseInfo: PurchaseInfo, callback: SDKCallback?) {
        // Adapts the nullable SDKCallback; with a null callback the presenter is still notified
        // but the result goes nowhere.
        val result = ResultCallback { code, map -> callback?.onResult(code, map) }
        // Every failure is reported with code 0 and the step's name; SDK_ORDER_ID and CO_ORDER_ID
        // stay null until an order and a store order exist, e.g. a refused order request carries
        // neither, a failed delivery carries both.
        val fail = { step: String, msg: String, order: PurchaseOrderInfo?, storeOrderId: String? ->
            val info = mapOf<String, Any?>(
                "PURCHASE_STEP" to step, "SDK_ORDER_ID" to order?.orderId, "CO_ORDER_ID" to storeOrderId
            )
            BasePurchasePresenter.notifyError(purchaseInfo, 0, msg, info, result)
        }
        // A null productId is queried as an empty id; the first detail answered is used, and an
        // empty answer fails at queryProductDetails with the store's error text.
        BillingManager.queryProductDetails(activity, purchaseInfo.purchaseType.toString(),
            listOf(purchaseInfo.productId ?: "")) { details, error ->
            val productDetails = details.firstOrNull()
                ?: return@queryProductDetails fail("queryProductDetails", error, null, null)
            val utils = purchaseHandler.getRequestUtilsFor(productDetails.platform, purchaseInfo.channelSource)
            post(activity, utils.getSubmitURL(productDetails.platform),
                utils.getSubmitParams(purchaseInfo, productDetails, null)) { data, msg ->
                val orderId = data?.optString("orderId")
                // An answer without a non-empty orderId fails the submit step, e.g. result 1 with
                // no data gives an empty JSONObject whose orderId reads as "".
                if (orderId.isNullOrEmpty()) return@post fail("submitOrder", msg, null, null)
                val order = purchaseHandler.createOrder(orderId, purchaseInfo, productDetails)
                // The order from purchaseHandler is what the store buys and what
                // getOrderDeliverParams maps back to its purchase.
                BillingManager.purchase(activity, order) { storeData, reason ->
                    if (storeData == null) return@purchase fail("storePurchase", reason, order, null)
                    post(activity, utils.getDeliverURL(productDetails.platform),
                        getOrderDeliverParams(order, storeData)) { delivered, deliverMsg ->
                        if (delivered == null) return@post fail("deliver", deliverMsg, order, storeData.orderId)
                        // Success carries both ids in a Bundle, and its message is the delivery's
                        // msg.
                        val ids = Bundle()
                        ids.putString("SDK_ORDER_ID", order.orderId)
                        ids.putString("CO_ORDER_ID", storeData.orderId)
                        BasePurchasePresenter.notifySuccess(purchaseInfo, deliverMsg, ids, result)
                    }
                }
            }
        }
    }

    open fun getOrderDeliverParams(orderInfo: PurchaseOrderInfo?, storePurchaseData: StorePurchaseData): Map<String, String?> =
        buildDeliverParams(toPurchaseInfo(orderInfo), storePurchaseData, Bundle())

    /** The delivery request's parameters, through the store's request builders. */
    fun buildDeliverParams(purchaseInfo: PurchaseInfo?, storePurchaseData: StorePurchaseData, ext: Bundle): Map<String, String?> =
        purchaseHandler.getRequestUtilsFor(storePurchaseData.platform, purchaseInfo?.channelSource)
            .getDeliverParams(purchaseInfo, storePurchaseData, ext)

    /** Posts to the back end; answers its data on result 1, else null, with its msg or the error. */
    private fun post(activity: Activity, url: String, params: Map<String, String?>, answer: (JSONObject?, String) -> Unit) {
        ServerRequester.getInstance().post(activity, url, params, object : ResponseCallback<JSONObject> {
            override fun callbackSuccess(result: JSONObject) {
                val ok = result.optInt("result") == 1
                // On result 1 a missing data object becomes an empty JSONObject, so callers tell
                // success from failure by null alone; any other result gives null with the back
                // end's msg.
                answer(if (ok) result.optJSONObject("data") ?: JSONObject() else null, result.optString("msg"))
            }

            override fun callbackError(error: String) {
                answer(null, error)
            }
        })
    }
}
