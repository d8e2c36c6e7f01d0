package com.lanrato.riversdk.popupiap

import com.lanrato.riversdk.core.purchase.model.PurchaseInfo
import com.lanrato.riversdk.util.StringUtils
import org.json.JSONObject

/**
 * Deep Link 弹购策略实现
 * 继承自 PopupIapStrategy，复用内购流程，只替换参数解析和验证逻辑
 */
class DeepLinkPopupIapStrategy : PopupIapStrategy() {

    /**
     * Only channelSource and deepLinkId differ from the base popup parsing. Every other field,
     * including the role and server values, comes from super.parsePurchaseInfo.
     */
    override fun parsePurchaseInfo(params: JSONObject): PurchaseInfo {
        // 调用父类方法构建基础的 PurchaseInfo
        val purchaseInfo = super.parsePurchaseInfo(params)

        // 覆盖 channelSource，标识 Deep Link 流程
        purchaseInfo.channelSource = "deepLinkPopup"

        // 新增 deepLinkId 字段
        purchaseInfo.deepLinkId = params.optString("deepLinkId")

        return purchaseInfo
    }

    /**
     * A purchase passes only if all of the base fields are non-empty and deepLinkId is non-empty.
     * If deepLinkId is missing, parseResult fails with -20.
     */
    override fun isPurchaseValid(purchaseInfo: PurchaseInfo): Boolean {
        // 先检查父类基础字段
        if (!super.isPurchaseValid(purchaseInfo)) {
            return false
        }

        // 额外检查 deepLinkId 字段
        return StringUtils.isNotEmpty(purchaseInfo.deepLinkId)
    }
}
