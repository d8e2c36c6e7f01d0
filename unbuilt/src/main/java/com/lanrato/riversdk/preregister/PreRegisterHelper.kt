/*
 * Decides whether a store purchase counts as a pre-registration reward. It must be a Google Play
 * purchase of the configured product, the user must not be flagged as a non-pre-register user, and
 * the reward store must show no prior claim. Order ids are derived by hashing the original
 * purchase data with a fixed prefix.
 */
package com.lanrato.riversdk.preregister

import android.content.Context
import com.lanrato.riversdk.reward.PreRegisterProvider
import com.lanrato.riversdk.common.log.LogHelper
import com.lanrato.riversdk.component.core.model.PlatformInfo
import com.lanrato.riversdk.core.model.UserInformation
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData
import com.lanrato.riversdk.json.StringUtils
import com.lanrato.riversdk.hash.SignHasher
import com.lanrato.riversdk.purchase.PurchaseModeUtil

class PreRegisterHelper : PreRegisterProvider() {

    private val logTag = "PreRegisterHelper"

    private val preRegisterOrderPrefix: String = "PRE_REGISTER_"
    private val platformOrderPrefix: String = "PLAT_PRE_REG_"

    override fun isValidPreRegisterPurchase(
        context: Context?,
        purchaseData: StorePurchaseData?
    ): Boolean {
        // A null purchase is never valid.
        purchaseData?.let {
            return it.productId == PurchaseModeUtil.getProductId(context) && isGooglePlay(it.platform)
        }
        return false
    }

    override fun getPreRegisterOrderId(purchaseData: StorePurchaseData): String {
        return preRegisterOrderPrefix + SignHasher.hash(purchaseData.originPurchaseData)
    }

    override fun canClaimReward(context: Context?, purchaseData: StorePurchaseData): Boolean {

        //若订单是预注册的，但用户不是来自预注册，则不上报
        if (!UserInformation.getInstance().isFromPreRegisterNotSet && !UserInformation.getInstance().isFromPreRegister) {
            LogHelper.d(logTag, "用户不是来自于预注册！")
            return false
        }

        // 检查用户是否已领过奖励
        if (getRewardStore().hasClaimedReward(context)) {
            LogHelper.i(logTag, "you had got the pre-register reward.")
            return false
        }

        return true
    }

    private fun isGooglePlay(platform: PlatformInfo.Platform): Boolean {
        return PlatformInfo.Platform.GOOGLEPLAY == platform
    }

    /**
     * 修复缺失的platformOrderId字段，用原始购买数据生成订单号
     *
     * @param preRegisterDatas 需要补全订单号的订单信息
     */
    fun fixMissingOrderIds(preRegisterDatas: List<StorePurchaseData>?) {
        if (preRegisterDatas.isNullOrEmpty()) {
            return
        }

        preRegisterDatas.forEach { purchase ->
            purchase.orderId = platformOrderPrefix + SignHasher.hash(purchase.originPurchaseData)
            LogHelper.i(
                logTag,
                "handleMissPlatformOrderId purchaseData:${StringUtils.toJson(purchase)}"
            )
        }
    }

    override fun getVersion(): String {
        return "1"
    }
}
