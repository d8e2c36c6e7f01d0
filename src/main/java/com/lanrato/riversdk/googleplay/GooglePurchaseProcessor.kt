/*
 * Google Play order processor that copies the purchase's transId onto each newly created Google
 * Play order and always serves one lazily created GpAsyncPurchaseRequestUtils.
 */
package com.lanrato.riversdk.googleplay

import com.lanrato.riversdk.component.core.model.PlatformInfo
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo
import com.lanrato.riversdk.core.purchase.model.PurchaseOrderInfo
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails
import com.lanrato.riversdk.dao.PurchaseHelper
import com.lanrato.riversdk.manager.IRequestUtils
import com.lanrato.riversdk.purchase.BasePurchaseProcessor

class GooglePurchaseProcessor(purchaseDao: PurchaseHelper) :
    BasePurchaseProcessor(purchaseDao) {
    override fun createOrder(
        orderId: String?,
        purchaseInfo: PurchaseInfo,
        productDetails: PurchaseProductDetails
    ): PurchaseOrderInfo {
        val orderInfo = super.createOrder(orderId, purchaseInfo, productDetails)
        // Orders for other platforms come back without the transId copy. The !! throws if the base
        // createOrder returned null.
        if (productDetails.platform != PlatformInfo.Platform.GOOGLEPLAY) {
            return orderInfo!!
        }
        orderInfo!!.transId = purchaseInfo.transId
        return orderInfo
    }
    override fun getRequestUtilsFor(
        platform: PlatformInfo.Platform,
        channelSource: String?
    ): IRequestUtils {
        // Creates the helper once and then reuses it, whatever platform and channelSource are
        // passed.
        if (getRequestUtils() == null) {
            setRequestUtils(GpAsyncPurchaseRequestUtils())
        }
        return getRequestUtils()
    }
}
