/*
 * Request helper for the asynchronous Google Play flow. It points submit and deliver calls at the
 * Google Play async server URLs and extends the base parameter maps. Submit parameters gain an
 * sdkOrderId taken from transId. Deliver parameters gain a timestamp, a hashed signature and the
 * same sdkOrderId. Each method logs its inputs before it delegates to the base class.
 */
package com.lanrato.riversdk.googleplay

import android.os.Bundle
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.component.core.model.PlatformInfo
import com.lanrato.riversdk.core.model.SDKInformation
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData
import com.lanrato.riversdk.sign.SignHasher
import com.lanrato.riversdk.purchase.BasePurchaseRequestUtils
import com.lanrato.riversdk.url.ServerUrls
import com.lanrato.riversdk.util.ActivityUtil

class GpAsyncPurchaseRequestUtils : BasePurchaseRequestUtils() {
    override fun getSubmitParams(
        purchaseInfo: PurchaseInfo,
        productDetails: PurchaseProductDetails,
        ext: Bundle?
    ): MutableMap<String, String> {
        LogHelper.d(
            "GPAsyncPurchaseRequestUtils",
            "getSubmitParams purchaseInfo=$purchaseInfo productDetails=$productDetails ext=$ext"
        )
        val params = super.getSubmitParams(purchaseInfo, productDetails, ext)
        val transId = purchaseInfo.transId
        params["sdkOrderId"] = transId
        return params
    }

    override fun getSubmitURL(platform: PlatformInfo.Platform?): String {
        LogHelper.d("GPAsyncPurchaseRequestUtils", "getSubmitURL platform=$platform")
        return ServerUrls.googlePlaySubmitAsyncUrl
    }

    override fun getDeliverParams(
        purchaseInfo: PurchaseInfo?,
        purchaseData: StorePurchaseData,
        ext: Bundle?
    ): MutableMap<String, String> {
        LogHelper.d(
            "GPAsyncPurchaseRequestUtils",
            "getDeliverParams purchaseInfo=$purchaseInfo purchaseData=$purchaseData ext=$ext"
        )
        // The base parameters are built first, so the entries set below replace any base values
        // under the same keys.
        val params = super.getDeliverParams(purchaseInfo, purchaseData, ext)
        val appKey = SDKInformation.getInstance()
            .getLocalConfig().getStringData("SECRETKEY")
        val timStamp = ActivityUtil.getTimeStamp()
        // A missing ext bundle or missing entries give empty strings, so the signature string is
        // still built with those parts left out.
        var localMoney = ext?.getString("localMoney") ?: ""
        val localCurrency = ext?.getString("localCurrency") ?: ""
            params["timeStamp"] = timStamp // GPASYNC的时间戳
            // The parts are joined in a fixed order: secret key, original purchase data,
            // signature, developer payload, local money, local currency and timestamp. The
            // timeStamp sent in params is the same value that is hashed here, so the two always
            // match.
            val sign = appKey + purchaseData.originPurchaseData + purchaseData.signature +
                    purchaseData.developerPayload + localMoney + localCurrency + timStamp
            params["sign"] = SignHasher.hash(sign)

        params.put("sdkOrderId", purchaseInfo?.transId)
        return params
    }

    override fun getDeliverURL(platform: PlatformInfo.Platform?): String {
        LogHelper.d("GPAsyncPurchaseRequestUtils", "getDeliverURL platform=$platform")
        return ServerUrls.googlePlayCallbackAsyncUrl
    }
}
