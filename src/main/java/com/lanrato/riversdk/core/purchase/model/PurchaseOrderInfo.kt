package com.lanrato.riversdk.core.purchase.model

/** The back end's order for a purchase. */
class PurchaseOrderInfo(
    val orderId: String?,
    val purchaseInfo: PurchaseInfo,
    val productDetails: PurchaseProductDetails?
) {
    var transId: String? = ""
}
