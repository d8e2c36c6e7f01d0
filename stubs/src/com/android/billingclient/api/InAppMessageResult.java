/*
 * Stand-in for Google Play Billing's in-app message result: whether no message needed action, or
 * one shown updated the purchase's status.
 */
package com.android.billingclient.api;

public final class InAppMessageResult {

    public static final class InAppMessageResponseCode {
        public static final int NO_ACTION_NEEDED = 0;
        public static final int SUBSCRIPTION_STATUS_UPDATED = 1;
    }

    private final int responseCode;

    InAppMessageResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
