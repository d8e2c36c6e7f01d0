/*
 * Stand-in for Google Play Billing's connection listener, as BillingManager uses it.
 */
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
