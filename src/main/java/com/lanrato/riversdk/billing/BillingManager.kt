/*
 * Wraps one Google Play BillingClient, created on first use and shared by every call. Each call
 * goes through connected, which connects the client when needed and then runs the call's block.
 * queryProductDetails caches the store's ProductDetails by product id, and purchase can launch the
 * store flow only for a product cached this way, so a product must be queried before it is bought.
 * purchase parks its callback in pendingPurchase, which onPurchasesUpdated takes and answers. The
 * page-facing queryProductDetails and startInAppPurchase wrap their results as JSON strings with a
 * "result" code.
 */
package com.lanrato.riversdk.billing

import android.app.Activity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.component.core.model.PlatformInfo
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo
import com.lanrato.riversdk.core.purchase.model.PurchaseOrderInfo
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData
import com.lanrato.riversdk.googleplay.GooglePurchaseManager
import org.json.JSONObject

/**
 * The SDK's side of Google Play Billing: product details, and one store purchase at a time.
 */
object BillingManager : PurchasesUpdatedListener {

    private const val TAG = "BillingManager"
    /**
     * Built with the application context on the first connected call and kept for all later calls.
     */
    private var client: BillingClient? = null
    /**
     * Filled by every product query, keyed by product id; a later query replaces an earlier entry
     * for the same id. purchase reads only from here.
     */
    private val storeDetails = HashMap<String, ProductDetails>()
    /**
     * Holds a single purchase callback. purchase sets it just before launching the store flow, and
     * onPurchasesUpdated takes it and clears it.
     */
    private var pendingPurchase: ((StorePurchaseData?, String) -> Unit)? = null

    /** Runs the block with a connected client, or with null and the reason. */
    private fun connected(activity: Activity, block: (BillingClient?, String) -> Unit) {
        // setListener(this) sends every store purchase result to onPurchasesUpdated. Using the
        // application context keeps the shared client from holding on to the activity.
        val billingClient = client ?: BillingClient.newBuilder(activity.applicationContext).setListener(this)
            .enablePendingPurchases().build().also { client = it }
        // A client that is already connected runs the block at once, on the caller's thread.
        if (billingClient.isReady) {
            block(billingClient, "")
            return
        }
        // Otherwise the block runs when setup finishes. Each call that finds the client not ready
        // starts its own connection attempt.
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val ok = billingResult.responseCode == BillingClient.BillingResponseCode.OK
                // A failed setup passes a null client, and the billing debug message becomes the
                // reason.
                block(if (ok) billingClient else null, billingResult.debugMessage)
            }

            override fun onBillingServiceDisconnected() {
                LogHelper.w(TAG, "billing service disconnected")
            }
        })
    }

    /**
     * The store's details of the products, in the order asked; products the store does not sell
     * are left out, and an empty list comes with the reason.
     */
    fun queryProductDetails(
        activity: Activity,
        purchaseType: String,
        productIds: List<String>,
        callback: (List<PurchaseProductDetails>, String) -> Unit
    ) {
        connected(activity) { billingClient, error ->
            if (billingClient == null) return@connected callback(emptyList(), error)
            // "2" selects subscriptions; any other value, null included, selects one-time
            // products.
            val type = if (purchaseType == "2") BillingClient.ProductType.SUBS else BillingClient.ProductType.INAPP
            val products = productIds.map {
                QueryProductDetailsParams.Product.newBuilder().setProductId(it).setProductType(type).build()
            }
            val params = QueryProductDetailsParams.newBuilder().setProductList(products).build()
            billingClient.queryProductDetailsAsync(params) { billingResult, detailsList ->
                detailsList.forEach { storeDetails[it.productId] = it }
                // Walking productIds rather than the store's list keeps the order that was asked
                // for. For example, asking for [a, b, c] when the store returns c and a gives [a,
                // c]. An id asked for twice appears twice.
                val found = productIds.mapNotNull { id -> detailsList.firstOrNull { it.productId == id } }.map {
                    // Subscriptions have no one-time offer, so for them the price, micros and
                    // currency stay null.
                    val offer = it.oneTimePurchaseOfferDetails
                    PurchaseProductDetails(
                        it.productId, it.title, offer?.formattedPrice, offer?.priceAmountMicros?.toString(),
                        offer?.priceCurrencyCode, PlatformInfo.Platform.GOOGLEPLAY
                    )
                }
                // The reason is used only when nothing was found. It is the store's message when
                // the response was not OK, otherwise it lists the ids asked for, for example "no
                // product details for a,b".
                val reason = if (billingResult.responseCode != BillingClient.BillingResponseCode.OK)
                    billingResult.debugMessage else "no product details for ${productIds.joinToString(",")}"
                callback(found, if (found.isEmpty()) reason else "")
            }
        }
    }

    /**
     * Buys the order's product in the store for the user; answers the store's purchase, or null
     * and the reason (the user did not pay, or the store refused).
     */
    fun purchase(activity: Activity, order: PurchaseOrderInfo, callback: (StorePurchaseData?, String) -> Unit) {
        connected(activity) { billingClient, error ->
            val details = storeDetails[order.productDetails?.productId]
            if (billingClient == null || details == null) {
                return@connected callback(null, if (billingClient == null) error else "product not queried")
            }
            val params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(
                    listOf(BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build())
                )
                .setObfuscatedAccountId(order.purchaseInfo.userId)
                .setObfuscatedProfileId(order.transId)
                .build()
            // Set before launching so that onPurchasesUpdated can find it. If the launch is
            // refused at once, it is cleared again and answered here.
            pendingPurchase = callback
            val result = billingClient.launchBillingFlow(activity, params)
            if (result.responseCode != BillingClient.BillingResponseCode.OK) {
                pendingPurchase = null
                callback(null, result.debugMessage)
            }
        }
    }

    /**
     * A page's product query (ids comma-separated): answers 1 and each product's details under its
     * id in "data", or 0 and the reason, as the page's JSON.
     */
    fun queryProductDetails(
        activity: Activity?,
        callbackMethod: String,
        purchaseType: String,
        productIds: String,
        callback: (Int, String) -> Unit
    ) {
        if (activity == null) return callback(0, JSONObject().put("result", 0).put("msg", "no activity").toString())
        // Ids are split on commas and trimmed, so "a, b" asks for a and b.
        queryProductDetails(activity, purchaseType, productIds.split(",").map { it.trim() }) { details, error ->
            val data = JSONObject()
            details.forEach {
                data.put(it.productId, JSONObject().put("productId", it.productId).put("title", it.title)
                    .put("price", it.price).put("priceMicros", it.priceMicros).put("currency", it.currencyCode))
            }
            // Code 1 as soon as any product was found; in that case "msg" is empty. "data" is
            // present even when empty.
            val code = if (details.isEmpty()) 0 else 1
            LogHelper.i(TAG, "$callbackMethod product details: ${data.length()}")
            callback(code, JSONObject().put("result", code).put("msg", error).put("data", data).toString())
        }
    }

    /**
     * A page's purchase: the SDK's order flow (order, store purchase, delivery) for the purchase;
     * answers its result as the page's JSON ("result" 1 when delivered).
     */
    fun startInAppPurchase(
        activity: Activity?,
        callbackMethod: String,
        purchaseInfo: PurchaseInfo,
        callback: (Int, String) -> Unit
    ) {
        if (activity == null) return callback(0, JSONObject().put("result", 0).put("msg", "no activity").toString())
        LogHelper.i(TAG, "$callbackMethod purchase: $purchaseInfo")
        // The current login's user id replaces whatever userId the page sent.
        purchaseInfo.userId = UserInformation.getInstance().userId
        GooglePurchaseManager().doPurchase(activity, purchaseInfo) { code, result ->
            val answer = JSONObject().put("result", code)
            // Each entry of the flow's result map is copied beside "result", and a key named
            // "result" would replace the code.
            result?.forEach { (key, value) -> answer.put(key, value) }
            callback(code, answer.toString())
        }
    }

    /** Shows the store's messages about the user's purchases (such as a declined payment). */
    fun showInAppMessages(activity: Activity) {
        connected(activity) { billingClient, error ->
            if (billingClient == null) return@connected LogHelper.w(TAG, "in-app messages: $error")
            val params = InAppMessageParams.newBuilder()
                .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL).build()
            billingClient.showInAppMessages(activity, params) { result ->
                LogHelper.i(TAG, "in-app messages: " + result.responseCode)
            }
        }
    }

    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        // Updates that arrive with no pending purchase are ignored.
        val callback = pendingPurchase ?: return
        pendingPurchase = null
        // Only the first purchase in the update, and its first product, are reported.
        val purchase = purchases?.firstOrNull()
        // A cancel, an error or an empty purchase list all answer null with the store's debug
        // message.
        if (billingResult.responseCode != BillingClient.BillingResponseCode.OK || purchase == null) {
            callback(null, billingResult.debugMessage)
            return
        }
        callback(
            StorePurchaseData(
                purchase.products.firstOrNull(), purchase.orderId, purchase.originalJson, purchase.signature,
                purchase.developerPayload, PlatformInfo.Platform.GOOGLEPLAY
            ), ""
        )
    }
}
