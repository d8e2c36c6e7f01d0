/*
 * Each store implements this: the order request is built by getSubmitParams and sent to
 * getSubmitURL, and after the store purchase the delivery request from getDeliverParams goes to
 * getDeliverURL. BasePurchaseRequestUtils builds both parameter maps.
 */
package com.lanrato.riversdk.manager;

import android.os.Bundle;

import com.lanrato.riversdk.component.core.model.PlatformInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.core.purchase.model.PurchaseProductDetails;
import com.lanrato.riversdk.core.purchase.model.StorePurchaseData;

import java.util.Map;

/** The back end's order (submit) and delivery requests of a store. */
public interface IRequestUtils {
    Map<String, String> getSubmitParams(PurchaseInfo purchaseInfo, PurchaseProductDetails productDetails, Bundle ext);

    String getSubmitURL(PlatformInfo.Platform platform);

    Map<String, String> getDeliverParams(PurchaseInfo purchaseInfo, StorePurchaseData purchaseData, Bundle ext);

    String getDeliverURL(PlatformInfo.Platform platform);
}
