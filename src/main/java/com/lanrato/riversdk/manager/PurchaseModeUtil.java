package com.lanrato.riversdk.manager;

import com.lanrato.riversdk.sign.SignHasher;

public class PurchaseModeUtil {

    public static final String MODE_ASYNC = "async";

    /** The SDK's id of one purchase, from what identifies it and the time it starts. */
    public static String generateTransId(String appId, String userId, String roleId, String serverId,
                                         String cpOrderId, String productId, String timeStamp) {
        return SignHasher.hash(appId + "|" + userId + "|" + roleId + "|" + serverId + "|" + cpOrderId + "|"
                + productId + "|" + timeStamp);
    }

    /** Whether a purchase of this mode is delivered asynchronously. */
    public static boolean isAsync(String purchaseMode) {
        return MODE_ASYNC.equals(purchaseMode);
    }
}
