/*
 * Stand-in for Google Play Billing's purchase listener, as BillingManager uses it.
 */
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
