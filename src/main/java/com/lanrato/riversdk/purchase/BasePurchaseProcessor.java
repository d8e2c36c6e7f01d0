/*
 * Subclasses decide, per platform and channel source, which IRequestUtils builds a purchase's
 * back-end requests; BasePurchaseManager calls that and createOrder during doPurchase. The
 * PurchaseHelper passed to the constructor is kept for subclasses.
 */
package com.lanrato.riversdk.purchase;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseOrderInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.dao.PurchaseHelper;
import com.lanrato.riversdk.manager.IRequestUtils;

/** Turns the back end's order ids into orders, and picks a store's request builders. */
public abstract class BasePurchaseProcessor {

    protected final PurchaseHelper purchaseDao;
    private BasePurchaseRequestUtils requestUtils;

    public BasePurchaseProcessor(PurchaseHelper purchaseDao) {
        this.purchaseDao = purchaseDao;
    }

    /**
     * Wraps the back end's order id with the purchase and the store's product details; no storage
     * is touched here.
     */
    public PurchaseOrderInfo createOrder(String orderId, PurchaseInfo purchaseInfo, PurchaseProductDetails productDetails) {
        return new PurchaseOrderInfo(orderId, purchaseInfo, productDetails);
    }

    public abstract IRequestUtils getRequestUtilsFor(PlatformInfo.Platform platform, String channelSource);

    public BasePurchaseRequestUtils getRequestUtils() {
        return requestUtils;
    }

    public void setRequestUtils(BasePurchaseRequestUtils requestUtils) {
        this.requestUtils = requestUtils;
    }
}
