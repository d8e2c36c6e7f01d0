/*
 * Decides whether a Google Play purchase is the pre-register product and whether its reward should
 * be delivered. instanceOf matches the product id and the platform. needDeliver then checks two
 * flags on i.l() and a purchaseDao lookup. Order ids for these purchases are built from d.a of the
 * original purchase data, with one prefix for platform order ids and another for mocked SDK order
 * ids.
 */
package com.lanrato.riversdk.core.purchase.ooap.preregister

import android.content.Context
import android.text.TextUtils

import com.lanrato.riversdk.common.encrypt.d
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.common.utils.ResourceUtils
import com.lanrato.riversdk.common.utils.x
import com.lanrato.riversdk.component.core.model.PlatformInfo
import com.lanrato.riversdk.core.model.e
import com.lanrato.riversdk.core.model.i
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData
import com.lanrato.riversdk.core.purchase.ooap.helper.BaseOOAPBusinessDeliverHelper

class PreRegisterHelper : BaseOOAPBusinessDeliverHelper() {

    private val TAG = "PreRegisterHelper"

    /**
     * Differs from the platform prefix below, so the two ids built for the same purchase stay
     * distinct.
     */
    private val PRE_REGISTER_37ORDERID_PREFIX = "PRE_REGISTER_"
    private val PRE_REGISTER_ORDERID_PREFIX = "PLAT_PRE_REG_"

    override fun instanceOf(context: Context?, purchaseData: StorePurchaseData?): Boolean {
        // A null purchase is never treated as a pre-register purchase.
        if (purchaseData == null) return false

        val preRegisterId = getPreRegisterProductId(context)
        // If no product id can be found, the result is null and any non-null productId fails to
        // match.
        return purchaseData.productId == preRegisterId && validPreRegisterPlatform(purchaseData.platform)
    }

    /**
     * Overwrites orderId on each purchase in place; a null list does nothing.
     */
    fun handleMissPlatformOrderId(preRegisterDatas: List<StorePurchaseData>?) {
        preRegisterDatas?.let {
            preRegisterDatas.forEach {
                it.orderId = PRE_REGISTER_ORDERID_PREFIX + d.a(it.originPurchaseData)
                LogHelper.i(TAG, "handleMissPlatformOrderId purchaseData:${x.a(it)}")
            }
        }
    }

    override fun needDeliver(context: Context?, purchaseData: StorePurchaseData): Boolean {
        // Delivery goes ahead only if at least one of C() or B() is true; the log marks the user
        // as not coming from pre-registration.
        if (!i.l().C() &&  !i.l().B()) {
            LogHelper.d(TAG, "用户不是来自于预注册！")
            return false
        }

        // When purchaseDao.n(context) is true, delivery is skipped and the reward is logged as
        // already received.
        if (purchaseDao.n(context)) {
            LogHelper.i(TAG, "you had got the pre-register reward.")
            return false
        }
        return true
    }

    override fun rewardType(): String {
        return "1"
    }

    override fun mockSDKOrderId(purchaseData: StorePurchaseData): String {
        return "$PRE_REGISTER_37ORDERID_PREFIX${d.a(purchaseData.originPurchaseData)}"
    }

    private fun getPreRegisterProductId(context: Context?): String? {
        // The stored value wins; the resource is read only when it is empty and a context exists,
        // otherwise the empty or null value is returned.
        var preRegisterId = e.n().q().getStringData("RiverSDK.PreRegisterId")
        if (TextUtils.isEmpty(preRegisterId) && context != null) {
            val keyId = ResourceUtils.getString(context, "gp_pre_register_product_id")
            preRegisterId = keyId
        }
        return preRegisterId
    }

    /**
     * 只处理 GP 商城这里的 过滤
     */
    private fun validPreRegisterPlatform(platform: PlatformInfo.Platform) : Boolean {
        return platform == PlatformInfo.Platform.GOOGLEPLAY
    }
}
