/*
 * A mutable holder whose string fields start empty rather than null, though any of them may be set
 * to null. channelSource starts as "0" and purchaseType as 1.
 */
package com.lanrato.riversdk.core.purchase.model

/** A purchase the game asks for: who buys, which product, and the game's own order. */
class PurchaseInfo {
    var purchaseType: Int = 1
    var userId: String? = ""
    var roleId: String? = ""
    var roleName: String? = ""
    var roleLevel: String? = ""
    var serverId: String? = ""
    var productId: String? = ""
    var cpOrderId: String? = ""
    var cpProductId: String? = ""
    var productDesc: String? = ""
    var remark: String? = ""
    var transId: String? = ""
    var cpSign: String? = ""
    var isReward: Boolean = false
    var purchaseMode: String? = ""
    var channelSource: String? = "0"
    var activityId: String? = ""
    var tcaActionId: String? = ""
    var deepLinkId: String? = ""

    /**
     * Shows only the identifying fields and leaves out cpSign and the rest.
     */
    override fun toString(): String =
        "PurchaseInfo(productId=$productId, cpOrderId=$cpOrderId, roleId=$roleId, serverId=$serverId, transId=$transId)"
}
