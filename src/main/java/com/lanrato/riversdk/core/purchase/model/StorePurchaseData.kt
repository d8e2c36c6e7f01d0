package com.lanrato.riversdk.core.purchase.model

import com.lanrato.riversdk.component.core.model.PlatformInfo

/** A purchase the store made, with the store's own data and signature. */
class StorePurchaseData(
    val productId: String?,
    var orderId: String?,
    val originPurchaseData: String?,
    val signature: String?,
    val developerPayload: String?,
    val platform: PlatformInfo.Platform
) {
    override fun toString(): String = "StorePurchaseData($productId, $orderId, $platform)"
}
