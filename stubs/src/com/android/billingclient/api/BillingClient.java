/*
 * Stand-in for Google Play Billing's client (com.android.billingclient), as BillingManager uses it:
 * connection, product details from a small catalogue, and a purchase flow that ends unpaid (the
 * user does not pay) unless a test has set it to paid, and in-app messages about an unpaid one.
 * Results arrive on the main thread.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import org.json.JSONObject;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BillingClient {

    /** The store's catalogue: product id, title, price, currency. */
    private static final String[][] CATALOGUE = {
            {"gem_1", "60 Gems", "0.99", "USD"},
            {"gem_2", "330 Gems", "4.99", "USD"},
            {"gem_3", "700 Gems", "9.99", "USD"},
    };

    /** Purchases end unpaid; only a test sets this (by reflection) to see a paid one. */
    private static boolean paid;

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private final Context context;
    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean ready;
    /** The product of the last purchase launched here that ended unpaid. */
    private String unpaidProduct;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    /**
     * The store's message about the user's purchases: when the transactional category is asked and
     * a purchase launched here ended unpaid, it shows that the payment for its product was declined
     * (a printed line) and answers that the status was updated; otherwise no action is needed.
     */
    public BillingResult showInAppMessages(Activity activity, InAppMessageParams params,
                                           final InAppMessageResponseListener listener) {
        boolean show = unpaidProduct != null && params.categories.contains(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL);
        if (show) System.out.println("BillingClient in-app message: the payment for " + unpaidProduct + " was declined");
        main.post(() -> listener.onInAppMessageResponse(new InAppMessageResult(show
                ? InAppMessageResult.InAppMessageResponseCode.SUBSCRIPTION_STATUS_UPDATED
                : InAppMessageResult.InAppMessageResponseCode.NO_ACTION_NEEDED)));
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        main.post(() -> {
            ready = true;
            stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
        });
    }

    /** The catalogue's details of the asked products; unknown ids have none. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener detailsListener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.products) {
            for (String[] item : CATALOGUE) {
                if (item[0].equals(product.productId)) {
                    found.add(new ProductDetails(item[0], item[1], item[2], item[3]));
                }
            }
        }
        main.post(() -> detailsListener.onProductDetailsResponse(new BillingResult(
                ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_UNAVAILABLE, ready ? "" : "not connected"), found));
    }

    /**
     * Shows the store's purchase; the listener then gets the purchase when paid, else
     * USER_CANCELED ("not paid").
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) return new BillingResult(BillingResponseCode.SERVICE_UNAVAILABLE, "not connected");
        if (params.productDetailsParamsList.size() != 1) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, "one product per purchase");
        }
        final ProductDetails details = params.productDetailsParamsList.get(0).productDetails;
        if (!paid) {
            unpaidProduct = details.getProductId();
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.USER_CANCELED, "not paid"), null));
            return new BillingResult(BillingResponseCode.OK, "");
        }
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", "GPA." + Math.abs(UUID.randomUUID().getMostSignificantBits()) % 10000000000000000L);
            json.put("packageName", context.getPackageName());
            json.put("productId", details.getProductId());
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("obfuscatedAccountId", params.obfuscatedAccountId);
            json.put("obfuscatedProfileId", params.obfuscatedProfileId);
            json.put("quantity", 1);
            String originalJson = json.toString();
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(originalJson.getBytes("UTF-8"));
            final List<Purchase> purchases = new ArrayList<>();
            purchases.add(new Purchase(originalJson, Base64.encodeToString(digest, Base64.NO_WRAP)));
            main.post(() -> listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.OK, ""), purchases));
        } catch (Exception e) {
            return new BillingResult(BillingResponseCode.DEVELOPER_ERROR, e.toString());
        }
        return new BillingResult(BillingResponseCode.OK, "");
    }
}
