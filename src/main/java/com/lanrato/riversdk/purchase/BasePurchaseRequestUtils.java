/*
 * Both builders collect fields into a Bundle, merge ext over them, and pass the Bundle to
 * RequestEntity.obtain, whose map is what ServerRequester posts. Subclasses supply only
 * getSubmitURL and getDeliverURL.
 */
package com.lanrato.riversdk.purchase;

import android.os.Bundle;

import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;
import com.lanrato.riversdk.manager.IRequestUtils;

import java.util.Map;

/**
 * The parameters of the back end's order and delivery requests: the SDK's public parameters, the
 * purchase, and what the caller adds in ext. A store's subclass names the URLs.
 */
public abstract class BasePurchaseRequestUtils implements IRequestUtils {

    /**
     * The order carries the store's price and currency for the product, taken from its details, as
     * localMoney and localCurrency; the remaining fields come from the caller's purchase.
     */
    @Override
    public Map<String, String> getSubmitParams(PurchaseInfo purchaseInfo, PurchaseProductDetails productDetails, Bundle ext) {
        Bundle params = new Bundle();
        params.putString("userId", purchaseInfo.getUserId());
        params.putString("purchaseType", String.valueOf(purchaseInfo.getPurchaseType()));
        params.putString("roleId", purchaseInfo.getRoleId());
        params.putString("roleName", purchaseInfo.getRoleName());
        params.putString("roleLevel", purchaseInfo.getRoleLevel());
        params.putString("serverId", purchaseInfo.getServerId());
        params.putString("productId", purchaseInfo.getProductId());
        params.putString("cpOrderId", purchaseInfo.getCpOrderId());
        params.putString("cpProductId", purchaseInfo.getCpProductId());
        params.putString("productDesc", purchaseInfo.getProductDesc());
        params.putString("remark", purchaseInfo.getRemark());
        params.putString("localMoney", productDetails.getPriceMicros());
        params.putString("localCurrency", productDetails.getCurrencyCode());
        // putAll lets ext replace any key set above, e.g. an ext holding productId overrides the
        // purchase's own; BasePurchaseManager passes null here, so nothing is merged.
        if (ext != null) params.putAll(ext);
        return RequestEntity.obtain(params);
    }

    /**
     * Works without a purchase: a null purchaseInfo only leaves out userId and cpOrderId, and the
     * rest comes from the store's purchase data.
     */
    @Override
    public Map<String, String> getDeliverParams(PurchaseInfo purchaseInfo, StorePurchaseData purchaseData, Bundle ext) {
        Bundle params = new Bundle();
        if (purchaseInfo != null) {
            params.putString("userId", purchaseInfo.getUserId());
            params.putString("cpOrderId", purchaseInfo.getCpOrderId());
        }
        params.putString("productId", purchaseData.getProductId());
        params.putString("platformOrderId", purchaseData.getOrderId());
        params.putString("purchaseData", purchaseData.getOriginPurchaseData());
        params.putString("dataSignature", purchaseData.getSignature());
        params.putString("developerPayload", purchaseData.getDeveloperPayload());
        // As in the submit request, ext is merged last; BasePurchaseManager's default passes an
        // empty Bundle.
        if (ext != null) params.putAll(ext);
        return RequestEntity.obtain(params);
    }
}
