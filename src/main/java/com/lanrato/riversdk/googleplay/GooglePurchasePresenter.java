/*
 * A single shared presenter. It turns the game's purchase bundle into a PurchaseInfo and hands
 * that, together with the game's callback, to its GooglePurchaseManager. It also relays
 * BillingManager's product-detail queries to the game as JSON strings keyed by product id.
 * onNewIntent does nothing here.
 */
package com.lanrato.riversdk.googleplay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.billing.BillingManager;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.purchase.BasePurchasePresenter;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Google Play purchases for the game: the logged-in user buys the product of the game's bundle,
 * and the game asks the store's product details.
 */
public class GooglePurchasePresenter extends BasePurchasePresenter {

    /**
     * Created when the class loads; every getInstance call returns this object, and with it the
     * same manager.
     */
    private static final GooglePurchasePresenter INSTANCE = new GooglePurchasePresenter();

    private final GooglePurchaseManager manager = new GooglePurchaseManager();

    public static GooglePurchasePresenter getInstance() {
        return INSTANCE;
    }

    @Override
    public void startPurchase(Activity activity, Bundle krPaymentData, final SDKCallback purchaseCallback) {
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        // purchaseType defaults to 1 when absent. The other keys give null when absent, except
        // cpProductId, which gives an empty string. The user id is taken from the logged-in user,
        // not from the bundle.
        purchaseInfo.setPurchaseType(krPaymentData.getInt("purchaseType", 1));
        purchaseInfo.setUserId(UserInformation.getInstance().getUserId());
        purchaseInfo.setRoleId(krPaymentData.getString("roleId"));
        purchaseInfo.setRoleName(krPaymentData.getString("roleName"));
        purchaseInfo.setRoleLevel(krPaymentData.getString("roleLevel"));
        purchaseInfo.setServerId(krPaymentData.getString("serverId"));
        purchaseInfo.setProductId(krPaymentData.getString("productId"));
        purchaseInfo.setCpOrderId(krPaymentData.getString("cpOrderId"));
        purchaseInfo.setCpProductId(krPaymentData.getString("cpProductId", ""));
        purchaseInfo.setProductDesc(krPaymentData.getString("productDesc"));
        purchaseInfo.setRemark(krPaymentData.getString("remark"));
        manager.doPurchase(activity, purchaseInfo, purchaseCallback);
    }

    /**
     * The store's details of the products, each as JSON under its product id, in the order asked;
     * code 0 with the reason when the store has none of them.
     */
    public void requestSkuDetails(Activity activity, int type, final List<String> productIds, final SDKCallback callback) {
        // The type goes to the store query as its decimal text, so 2 becomes "2".
        BillingManager.INSTANCE.queryProductDetails(activity, String.valueOf(type), productIds, (details, error) -> {
            Map<String, String> result = new LinkedHashMap<>();
            // Only an empty detail list is reported as failure, with code 0 and the error text;
            // when some products come back, the ones the store lacks are simply absent from the
            // map.
            if (details.isEmpty()) {
                result.put("msg", error);
                callback.onResult(0, result);
                return Unit.INSTANCE;
            }
            try {
                for (PurchaseProductDetails d : details) {
                    // Each value is one JSON object's text, for example
                    // {"productId":"gem_1",...,"priceMicros":990000,...}, in the order the store
                    // returned the details.
                    result.put(d.getProductId(), new JSONObject().put("productId", d.getProductId())
                            .put("title", d.getTitle()).put("price", d.getPrice()).put("priceMicros", d.getPriceMicros())
                            .put("currency", d.getCurrencyCode()).toString());
                }
            } catch (JSONException e) {
                // The checked JSONException is rethrown unchecked because the lambda cannot
                // declare it; the callback is then not called.
                throw new IllegalStateException(e);
            }
            callback.onResult(1, result);
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }
}
