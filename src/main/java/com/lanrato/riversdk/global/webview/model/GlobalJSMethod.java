package com.lanrato.riversdk.global.webview.model;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.lanrato.riversdk.billing.BillingManager;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.webveiew.model.SDKJSMethod;
import com.lanrato.riversdk.event.AccountEvent;
import com.lanrato.riversdk.eventbus.EventBus;
import com.lanrato.riversdk.task.TaskDispatcher;

import com.lanrato.riversdk.iapactivity.IAPActivityStrategyContext;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The SDK pages' bridge "sdkCtrl": a page closes its screen, logs the user out or switches to
 * another account; the game hears of a logout or switch through its switch-account callback.
 * Pages call these on their own thread; the work runs on the main thread.
 */
public class GlobalJSMethod extends SDKJSMethod {

    private static final String TAG = "GlobalJSMethod";

    /** The store's side of purchases asked for by a page. */
    protected BillingManager presenter = BillingManager.INSTANCE;

    /** Answers the page: calls its script function with the parameters (a JSON text). */
    public void callbackToJS(String sdkMethod, String jsCallbackMethod, String callbackParams) {
        LogHelper.i(TAG, "callbackToJS " + sdkMethod + " -> " + jsCallbackMethod);
        invokeJSMethod(jsCallbackMethod, callbackParams, sdkMethod, result -> Unit.INSTANCE);
    }

    /**
     * Calls the page's script function with the parameters as one string; the callback gets the
     * script's result, or the tag when the web view is gone.
     */
    public void invokeJSMethod(String jsMethod, String params, String tag, Function1<String, Unit> callback) {
        TaskDispatcher.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (webView == null) {
                    callback.invoke(tag);
                    return;
                }
                webView.evaluateJavascript(jsMethod + "(" + JSONObject.quote(params) + ")", callback::invoke);
            }
        });
    }

    /** The page's answer to a failed call: {"result": code, "msg": msg}. */
    public String buildErrorResponse(int code, String msg) {
        try {
            return new JSONObject().put("result", code).put("msg", msg).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** What a purchase strategy needs of this page: its activity, the store, and the way back to the page. */
    public IAPActivityStrategyContext createActivityStrategyContext() {
        return new IAPActivityStrategyContext(getActivity(), presenter, null, null,
                (code, msg) -> buildErrorResponse(code, msg),
                (sdkMethod, jsMethod, params) -> {
                    callbackToJS(sdkMethod, jsMethod, params);
                    return Unit.INSTANCE;
                });
    }

    /** The page closes its screen. */
    @JavascriptInterface
    public void gmoCloseScreen() {
        closeWebview();
    }

    @JavascriptInterface
    public void closeWebview() {
        TaskDispatcher.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                Activity activity = getActivity();
                if (activity != null) activity.finish();
            }
        });
    }

    /** The page logged the user out: the game gets isLogout "1". */
    @JavascriptInterface
    public void logout() {
        TaskDispatcher.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                RiverSDKApi.getInstance().sqSDKLogout(getActivity(), (code, result) -> {
                    result.put("isLogout", "1");
                    answer(code, result);
                });
            }
        });
    }

    /**
     * The page logged another account in; loginData is the back end's login answer (UID,
     * GAME_TOKEN, TIMESTAMP, LOGIN_ACCOUNT, USER_TYPE). The account is kept and the game gets it
     * as after a login.
     */
    @JavascriptInterface
    public void switchAccount(final String loginData) {
        TaskDispatcher.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                JSONObject data;
                try {
                    data = new JSONObject(loginData);
                } catch (Exception e) {
                    LogHelper.e(TAG, "switchAccount: bad login data " + loginData);
                    Map<String, String> result = new HashMap<>();
                    result.put("msg", "bad login data");
                    answer(0, result);
                    return;
                }
                Map<String, String> user = RiverSDKApi.keepLogin(data);
                EventBus.post(AccountEvent.SWITCH_ACCOUNT, new AccountEvent(AccountEvent.SWITCH_ACCOUNT));
                answer(1, user);
            }
        });
    }

    private static void answer(int code, Map<String, String> result) {
        SDKCallback callback = RiverSDKApi.getInstance().getSwitchAccountCallback();
        if (callback != null) {
            callback.onResult(code, result);
        }
    }
}
