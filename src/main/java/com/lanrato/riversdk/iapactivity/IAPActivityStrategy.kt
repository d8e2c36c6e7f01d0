package com.lanrato.riversdk.iapactivity

import com.lanrato.riversdk.core.purchase.model.PurchaseInfo
import com.lanrato.riversdk.iapactivity.NormalIAPActivityStrategy.PurchaseValidationResult
import org.json.JSONObject

/**
 * Strategy interface for IAP activity popup display flow.
 *
 * Two concrete implementations:
 * - [com.lanrato.riversdk.iapactivity.NormalIAPActivityStrategy]: used for the "lottery" activity type
 * - [com.lanrato.riversdk.popupiap.PopupIapStrategy]: popup path
 *
 * The strategy is selected by [IAPActivityStrategyFactory.createStrategy] based on the "iapActivityType" value.
 */
interface IAPActivityStrategy {

    /**
     * Parse native purchase validation result.
     *
     * @param result JSON string with purchase validation info
     * @return [PurchaseValidationResult] with purchase fields
     */
    fun parseResult(result: String?): PurchaseValidationResult

    /**
     * Check if the purchase is valid for the popup flow.
     *
     * @param purchaseInfo parsed purchase info
     * @return true if the purchase is valid
     */
    fun isPurchaseValid(purchaseInfo: PurchaseInfo): Boolean

    /**
     * Parse PurchaseInfo from a JSONObject (purchase portion of validation result).
     *
     * @param purchase JSONObject containing purchase fields
     * @return [PurchaseInfo]
     */
    fun parsePurchaseInfo(purchase: JSONObject): PurchaseInfo

    /**
     * Start in-app purchase.
     *
     * @param context strategy context with activity, popup manager, etc.
     * @param result JSON result string for callbacks
     */
    fun startInAppPurchase(context: IAPActivityStrategyContext, result: String?)

    /**
     * Query product details.
     *
     * @param context strategy context
     * @param result JSON result string for callbacks
     */
    fun queryProductDetails(context: IAPActivityStrategyContext, result: String?)
}
