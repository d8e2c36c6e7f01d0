/*
 * Google Play version of the base purchase manager that gives a purchase a generated transId when
 * it has none, then carries that id through order and delivery data. The constructor installs a
 * GooglePurchaseProcessor built on the base class's purchaseDao. doPurchase fills in a missing
 * transId before handing off to the base flow. toPurchaseInfo copies a stored order's transId back
 * onto the rebuilt PurchaseInfo. getOrderDeliverParams packs price, currency and ids into a bundle
 * for buildDeliverParams.
 */
package com.lanrato.riversdk.googleplay

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import com.lanrato.riversdk.core.callback.SDKCallback
import com.lanrato.riversdk.core.model.SDKInformation
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo
import com.lanrato.riversdk.core.purchase.model.PurchaseOrderInfo
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData
import com.lanrato.riversdk.manager.PurchaseModeUtil
import com.lanrato.riversdk.purchase.BasePurchaseManager
import com.lanrato.riversdk.util.ActivityUtil

class GooglePurchaseManager : BasePurchaseManager() {
    /**
     * Runs after the base class constructor has finished, so the processor gets the purchaseDao
     * that the base class holds.
     */
    init {
        purchaseHandler = GooglePurchaseProcessor(purchaseDao)
    }

    override fun toPurchaseInfo(orderInfo: PurchaseOrderInfo?): PurchaseInfo? {
        // Keeps the base conversion and only adds transId. A null order or a null base result is
        // returned as it is.
        val purchaseInfo = super.toPurchaseInfo(orderInfo)
        if (orderInfo != null && purchaseInfo != null) {
            purchaseInfo.transId = orderInfo.transId
        }
        return purchaseInfo
    }

    override fun doPurchase(
        activity: Activity,
        purchaseInfo: PurchaseInfo,
        callback: SDKCallback?
    ) {
        // Runs before the base flow so that the base steps already see the transId on
        // purchaseInfo.
        processPurchaseInfo(purchaseInfo)
        super.doPurchase(activity, purchaseInfo, callback)
    }

    private fun processPurchaseInfo(purchaseInfo: PurchaseInfo?) {
        // TextUtils.isEmpty is true for both null and an empty string, so an existing transId is
        // never overwritten.
        if (purchaseInfo != null && TextUtils.isEmpty(purchaseInfo.transId)) {
            val appId =
                SDKInformation.getInstance().getLocalConfig().getStringData("PRODUCTID")
            val activityName = ActivityUtil.getTimeStamp()
            // 用应用、用户、角色、区服、订单和商品信息生成transId
            purchaseInfo.transId = PurchaseModeUtil.generateTransId(
                appId, purchaseInfo.userId,
                purchaseInfo.roleId,
                purchaseInfo.serverId,
                purchaseInfo.cpOrderId,
                purchaseInfo.productId, activityName
            )
        }
    }

    override fun getOrderDeliverParams(
        orderInfo: PurchaseOrderInfo?,
        storePurchaseData: StorePurchaseData
    ): Map<String, String?> {
        // The capacity of four matches the four entries put below. Any missing order or product
        // value becomes an empty string rather than null. The localMoney and localCurrency keys
        // are the ones GpAsyncPurchaseRequestUtils.getDeliverParams reads from its ext bundle when
        // it builds its signature.
        val extData = Bundle(4)
        val localCurrencyCode = orderInfo?.productDetails?.currencyCode ?: ""
        extData.putString("localCurrency", localCurrencyCode)
        val originLocalCurMoney = orderInfo?.productDetails?.priceMicros ?: ""
        extData.putString("localMoney", originLocalCurMoney)
        val orderId = orderInfo?.orderId ?: ""
        extData.putString("orderId", orderId)
        val transId = orderInfo?.transId ?: ""
        extData.putString("sdkOrderId", transId)
        return buildDeliverParams(toPurchaseInfo(orderInfo), storePurchaseData, extData)
    }
}
