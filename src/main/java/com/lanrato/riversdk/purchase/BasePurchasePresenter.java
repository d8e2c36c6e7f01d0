/*
 * Base class for purchase flows: each subclass supplies startPurchase, and the static helpers turn
 * a PurchaseInfo plus a map or Bundle of extra IDs into a flat string map for a ResultCallback.
 * Success is always reported with status 1, while errors carry the caller's status code. A shared
 * cancelled flag is set by cancel() and read through isCancelled. The Activity lifecycle hooks do
 * nothing here, and processSoap passes its input through, so a subclass overrides only what it
 * needs.
 */
package com.lanrato.riversdk.purchase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.purchase.model.PurchaseInfo;
import com.lanrato.riversdk.lifecycle.ActivityLifecycleListener;
import com.lanrato.riversdk.util.StringUtils;
import com.lanrato.riversdk.callback.ResultCallback;
import com.lanrato.riversdk.dao.PurchaseHelper;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BasePurchasePresenter implements ActivityLifecycleListener {

    public static final String TAG = "BasePurchasePresenter";

    /**
     * Atomic so a flag set on one thread is seen by another; the field is protected and not final,
     * so the accessors below guard against it being null.
     */
    protected AtomicBoolean cancelled = new AtomicBoolean(false);

    protected final PurchaseHelper helper = new PurchaseHelper();

    /**
     * Each subclass implements the actual purchase flow for the given activity and payment data
     * and reports the outcome through purchaseCallback.
     */
    public abstract void startPurchase(Activity activity, Bundle krPaymentData,
                                       final SDKCallback purchaseCallback);

    /**
     * With a null callback nothing happens at all, and no params are built or logged.
     */
    public static void notifyError(PurchaseInfo purchaseInfo, int statusCode, String msg, Map<String, Object> infoMap, final ResultCallback purchaseCallback) {
        if (purchaseCallback != null) {
            purchaseCallback.onResult(statusCode, buildErrorParams(purchaseInfo, msg, infoMap));
        }
    }

    /**
     * Success is always reported as status 1, unlike notifyError, which forwards the caller's
     * code.
     */
    public static void notifySuccess(PurchaseInfo purchaseInfo, String msg, Bundle bundle, final ResultCallback purchaseCallback) {
        if (purchaseCallback != null) {
            purchaseCallback.onResult(1, buildSuccessParams(purchaseInfo, msg, bundle));
        }
    }

    /**
     * Every call returns the same twelve keys, plus errorMsg when msg is non-empty. A key whose
     * source is absent keeps its default: an empty string, or "0" for channelSource.
     */
    public static Map<String, String> buildErrorParams(PurchaseInfo purchaseInfo, String msg, Map<String, Object> infoMap) {
        LogHelper.d(TAG, "getErrorCallbackParams purchaseInfo=" + purchaseInfo + " msg=" + msg + " ext=" + infoMap);
        Map<String, String> params = new HashMap<String, String>();
        // The errorMsg key is only present when msg is non-empty.
        if (StringUtils.isNotEmpty(msg)) {
            params.put("errorMsg", msg);
        }

        String productId = "",
                transId = "",
                cpProductId = "",
                cpOrderId = "",
                sdkOrderId = "",
                coOrderId = "",
                ext = "",
                purchaseStep = "";

        String channelSource = "0";
        String tcaActionId = "";
        String deepLinkId = "";
        String activityId = "";

        // Values are Objects, so toString is used. PURCHASE_STEP becomes "unknown" only when the
        // map has entries but lacks that key. A null or empty map leaves purchaseStep as "". For
        // example, {SDK_ORDER_ID: 42} gives sdkOrderId "42", coOrderId "", ext "" and purchaseStep
        // "unknown".
        if (infoMap != null && infoMap.size() > 0) {
            sdkOrderId = infoMap.get("SDK_ORDER_ID") == null ? "" : infoMap.get("SDK_ORDER_ID").toString();
            coOrderId = infoMap.get("CO_ORDER_ID") == null ? "" : infoMap.get("CO_ORDER_ID").toString();
            ext = infoMap.get("EXT_MSG") == null ? "" : infoMap.get("EXT_MSG").toString();
            purchaseStep = infoMap.get("PURCHASE_STEP") == null ? "unknown" : infoMap.get("PURCHASE_STEP").toString();
        }

        // Getter results overwrite the defaults as they are, and HashMap accepts null values, so a
        // null from a getter is stored under its key.
        if (purchaseInfo != null) {
            productId = purchaseInfo.getProductId();
            cpProductId = purchaseInfo.getCpProductId();
            cpOrderId = purchaseInfo.getCpOrderId();
            transId = purchaseInfo.getTransId();

            channelSource = purchaseInfo.getChannelSource();
            activityId = purchaseInfo.getActivityId();
            tcaActionId = purchaseInfo.getTcaActionId();
            deepLinkId = purchaseInfo.getDeepLinkId();
        }
        params.put("sdkTransId", transId);
        params.put("sdkOrderId", sdkOrderId);
        params.put("coOrderId", coOrderId);
        params.put("cpOrderId", cpOrderId);
        params.put("productId", productId);
        params.put("cpProductId", cpProductId);
        params.put("ext", ext);
        params.put("purchaseStep", purchaseStep);

        params.put("channelSource", channelSource);
        params.put("activityId", activityId);
        params.put("tcaActionId", tcaActionId);
        params.put("deepLinkId", deepLinkId);

        return params;
    }

    /**
     * Same layout as buildErrorParams but without the ext and purchaseStep keys, and the message
     * goes under "msg" rather than "errorMsg".
     */
    public static Map<String, String> buildSuccessParams(PurchaseInfo purchaseInfo, String msg, Bundle bundle) {
        LogHelper.d(TAG, "getSuccCallbackParams purchaseInfo=" + purchaseInfo + " msg=" + msg + " ext=" + bundle);
        Map<String, String> params = new HashMap<String, String>();
        if (StringUtils.isNotEmpty(msg)) {
            params.put("msg", msg);
        }
        String productId = "",
                transId = "",
                cpProductId = "",
                cpOrderId = "",
                sdkOrderId = "",
                coOrderId = "";

        String channelSource = "0";
        String tcaActionId = "";
        String deepLinkId = "";
        String activityId = "";


        // Bundle.getString with a default returns "" when the key is missing, so only values
        // present in the Bundle are copied.
        if (bundle != null && bundle.size() > 0) {
            sdkOrderId = bundle.getString("SDK_ORDER_ID", "");
            coOrderId = bundle.getString("CO_ORDER_ID", "");
        }

        if (purchaseInfo != null) {
            productId = purchaseInfo.getProductId();
            cpProductId = purchaseInfo.getCpProductId();
            cpOrderId = purchaseInfo.getCpOrderId();
            transId = purchaseInfo.getTransId();

            channelSource = purchaseInfo.getChannelSource();
            activityId = purchaseInfo.getActivityId();
            tcaActionId = purchaseInfo.getTcaActionId();
            deepLinkId = purchaseInfo.getDeepLinkId();
        }
        params.put("sdkTransId", transId);
        params.put("sdkOrderId", sdkOrderId);
        params.put("coOrderId", coOrderId);
        params.put("cpOrderId", cpOrderId);
        params.put("productId", productId);
        params.put("cpProductId", cpProductId);

        params.put("channelSource", channelSource);
        params.put("activityId", activityId);
        params.put("tcaActionId", tcaActionId);
        params.put("deepLinkId", deepLinkId);

        return params;
    }


    /**
     * Only flips the flag; any running work must check isCancelled itself to stop.
     */
    public void cancel() {
        setCancelled(true);
    }


    public boolean isCancelled() {
        // Reports false if the field has been nulled.
        return cancelled != null ? cancelled.get() : false;
    }

    public void setCancelled(boolean value) {
        if (cancelled != null) {
            cancelled.set(value);
        }
    }


    /**
     * 对soap做二次处理，默认原样返回
     */
    public String processSoap(String soapString) {
        // A null input comes back as null.
        return soapString;
    }

    // --------------------- 监听 Activity 生命周期 Start ---------------

    @Override
    public void onCreate(Activity activity) {

    }

    /**
     * Every lifecycle hook in this class has an empty body, so a subclass overrides only the
     * events it reacts to.
     */
    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }


    /**
     * A subclass that launches another activity must override this to receive its result.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    // ------------- 监听 Activity 生命周期 end ---------------------------------
}
