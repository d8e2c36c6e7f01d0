package com.lanrato.riversdk.manager;

public class PurchaseModeUtil {

    public static final String MODE_ASYNC = "async";

    /** Whether a purchase of this mode is delivered asynchronously. */
    public static boolean isAsync(String purchaseMode) {
        return MODE_ASYNC.equals(purchaseMode);
    }
}
