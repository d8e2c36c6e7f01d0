/*
 * A single shared instance forwards the host activity's lifecycle calls to registered listeners
 * and turns each game call into work for other SDK parts. Back-end requests go through
 * ServerRequester, purchases through GooglePurchasePresenter, pages through GlobalWebPages, and
 * events through RiverDataMonitor and TcaManager. Results return through SDKCallback.onResult with
 * code 1 and a string map on success; the request-based calls answer code 0 with "msg" through
 * fail. Login state lives in UserInformation: keepLogin writes it and sqSDKLogout clears it.
 * sqSDKInAppPurchase registers the purchase presenter so it receives the lifecycle calls that
 * follow.
 */
package com.lanrato.riversdk.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanrato.riversdk.core.callback.SDKCallback;
import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.share.SocialShareManager;
import com.lanrato.riversdk.core.share.SocialType;
import com.lanrato.riversdk.core.tca.actions.impl.ShowPurchaseMsgsAction;
import com.lanrato.riversdk.base.net.ResponseCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.SDKInformation;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.monitor.utils.TrackEventUtil;
import com.lanrato.riversdk.core.webveiew.WebViewActivity;
import com.lanrato.riversdk.deeplink.DeepLinkBundleStore;
import com.lanrato.riversdk.event.AccountEvent;
import com.lanrato.riversdk.eventbus.EventBus;
import com.lanrato.riversdk.gamebutton.GameButtonRepository;
import com.lanrato.riversdk.global.login.view.WelcomeDialog;
import com.lanrato.riversdk.global.popup.deeplink_popup.GlobalDeeplinkPopupMgr;
import com.lanrato.riversdk.googleplay.GooglePurchasePresenter;
import com.lanrato.riversdk.global.webview.GlobalWebPages;
import com.lanrato.riversdk.lifecycle.ActivityLifecycleListener;
import com.lanrato.riversdk.popup2.GameButtonPopupManager;
import com.lanrato.riversdk.request.ServerRequester;
import com.lanrato.riversdk.role.RoleReporter;
import com.lanrato.riversdk.tca.TcaManager;
import com.lanrato.riversdk.url.ServerUrls;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's facade: the calls a game makes, and the host activity's lifecycle, which it hands on
 * to the SDK's ActivityLifecycleListeners.
 */
public class RiverSDKApi {

    private static final RiverSDKApi INSTANCE = new RiverSDKApi();

    /**
     * Listeners in registration order, with duplicates kept out by equals.
     */
    private final List<ActivityLifecycleListener> lifecycleListeners = new ArrayList<>();
    /**
     * Null until the game sets it. Other SDK parts read it through getSwitchAccountCallback.
     */
    private SDKCallback switchAccountCallback;

    public static RiverSDKApi getInstance() {
        return INSTANCE;
    }

    public void addActivityLifecycleListener(ActivityLifecycleListener listener) {
        // Because of this check, repeated purchases register the same presenter only once.
        if (!lifecycleListeners.contains(listener)) {
            lifecycleListeners.add(listener);
        }
    }

    private List<ActivityLifecycleListener> listeners() {
        // Each dispatch walks a copy, so a listener that registers another during a callback
        // raises no ConcurrentModificationException. The new listener receives only later calls.
        return new ArrayList<>(lifecycleListeners);
    }

    public void onCreate(Activity activity) {
        for (ActivityLifecycleListener l : listeners()) l.onCreate(activity);
    }

    public void onStart(Activity activity) {
        for (ActivityLifecycleListener l : listeners()) l.onStart(activity);
    }

    public void onRestart(Activity activity) {
        for (ActivityLifecycleListener l : listeners()) l.onRestart(activity);
    }

    public void onResume(Activity activity) {
        for (ActivityLifecycleListener l : listeners()) l.onResume(activity);
    }

    public void onPause(Activity activity) {
        for (ActivityLifecycleListener l : listeners()) l.onPause(activity);
    }

    public void onStop(Activity activity) {
        for (ActivityLifecycleListener l : listeners()) l.onStop(activity);
    }

    public void onDestroy(Activity activity) {
        for (ActivityLifecycleListener l : listeners()) l.onDestroy(activity);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityLifecycleListener l : listeners()) l.onActivityResult(activity, requestCode, resultCode, data);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        for (ActivityLifecycleListener l : listeners()) l.onNewIntent(activity, intent);
        // Runs after the listeners for every new intent. The intent's deep link is collected first
        // and then reported.
        DeepLinkBundleStore.INSTANCE.collect(activity, intent);
        GlobalDeeplinkPopupMgr.INSTANCE.reportDeepLinkToGameServer(activity);
    }

    /** Answers a failed call: code 0 with the reason under "msg". */
    public static void fail(SDKCallback callback, String msg) {
        Map<String, String> result = new HashMap<>();
        result.put("msg", msg);
        // The callback must not be null. The map holds only "msg".
        callback.onResult(0, result);
    }

    /**
     * Asks the back end's startup path; on its result 1 ShowPurchaseMsgsAction gets Firebase
     * Remote Config's values and the game gets the configured pid and gid, otherwise code 0 with
     * the back end's msg or the request's error.
     */
    public void sqSDKInit(Context context, final SDKCallback callback) {
        // The startup request carries no extra parameters.
        ServerRequester.getInstance().post(context, ServerUrls.INSTANCE.getStartupUrl(), RequestEntity.obtain(null),
                new ResponseCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        // A missing "result" counts as 0. The msg falls back to "bad answer" when
                        // the back end sends none.
                        if (result.optInt("result") != 1) {
                            fail(callback, result.optString("msg", "bad answer"));
                            return;
                        }
                        Map<String, String> ids = new HashMap<>();
                        ids.put("pid", SDKInformation.getInstance().getPid());
                        ids.put("gid", SDKInformation.getInstance().getGid());
                        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                        // addOnCompleteListener fires on a failed fetch too, so
                        // initFromRemoteConfig always runs, then with the values already active or
                        // the defaults.
                        remoteConfig.fetchAndActivate().addOnCompleteListener(task -> ShowPurchaseMsgsAction.INSTANCE.initFromRemoteConfig(remoteConfig));
                        // The game is answered right away, before the fetch completes, so remote
                        // values can arrive after the game's init callback.
                        callback.onResult(1, ids);
                    }

                    @Override
                    public void callbackError(String error) {
                        fail(callback, error);
                    }
                });
    }

    /** Told when the SDK's own pages log the user out or switch to another account. */
    public void sqSDKSetSwitchAccountCallback(SDKCallback callback) {
        switchAccountCallback = callback;
    }

    public SDKCallback getSwitchAccountCallback() {
        return switchAccountCallback;
    }

    /**
     * Logs the device's account in (the one kept from an earlier login, else the one the back end
     * keeps for this device), keeps it, and welcomes it by name.
     */
    public void sqSDKAutoLogin(final Activity activity, final SDKCallback callback) {
        Bundle bundle = GlobalDeeplinkPopupMgr.INSTANCE.buildDeepLinkBundle();
        // The request carries the deep link bundle plus the account stored from the last login.
        bundle.putString("loginAccount", UserInformation.getInstance().getLoginAccount());
        ServerRequester.getInstance().post(activity, ServerUrls.INSTANCE.getAutoLoginV2Url(), RequestEntity.obtain(bundle),
                new ResponseCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        JSONObject data = result.optJSONObject("data");
                        // Success needs both result 1 and a "data" object.
                        if (result.optInt("result") != 1 || data == null) {
                            fail(callback, result.optString("msg", "bad answer"));
                            return;
                        }
                        // The login is stored before the welcome and the answer, so both see the
                        // same account.
                        Map<String, String> user = keepLogin(data);
                        new WelcomeDialog(activity).show(user.get("loginAccount"));
                        callback.onResult(1, user);
                    }

                    @Override
                    public void callbackError(String error) {
                        fail(callback, error);
                    }
                });
    }

    /** Keeps the back end's login answer and gives it under the keys the game reads. */
    public static Map<String, String> keepLogin(JSONObject data) {
        Map<String, String> user = new HashMap<>();
        // optString gives "" for a missing key, so no value in the map is null. The back end's
        // UID, GAME_TOKEN, TIMESTAMP and LOGIN_ACCOUNT become userId, sign, timeStamp and
        // loginAccount.
        user.put("userId", data.optString("UID"));
        user.put("sign", data.optString("GAME_TOKEN"));
        user.put("timeStamp", data.optString("TIMESTAMP"));
        user.put("loginAccount", data.optString("LOGIN_ACCOUNT"));
        UserInformation.getInstance().saveLogin(user.get("loginAccount"), user.get("userId"), user.get("sign"),
                user.get("timeStamp"), UserType.toUserType(data.optString("USER_TYPE")));
        return user;
    }

    public boolean sqSDKhasLogin() {
        return UserInformation.getInstance().isLogin();
    }

    public void sqSDKLogout(Activity activity, SDKCallback callback) {
        UserInformation.getInstance().logout();
        // The stored login is cleared before LOGOUT is posted. The game always gets code 1 with an
        // empty map.
        EventBus.post(AccountEvent.LOGOUT, new AccountEvent(AccountEvent.LOGOUT));
        callback.onResult(1, new HashMap<String, String>());
    }

    public void sqSDKInAppPurchase(Activity activity, Bundle extend, SDKCallback callback) {
        GooglePurchasePresenter presenter = GooglePurchasePresenter.getInstance();
        // Registered before the purchase starts so the presenter gets the activity results and
        // later lifecycle calls of its flow.
        addActivityLifecycleListener(presenter);
        presenter.startPurchase(activity, extend, callback);
    }

    public void sqSDKRequestGoogleSkuDetail(Activity activity, int type, List<String> productIds, SDKCallback callback) {
        GooglePurchasePresenter.getInstance().requestSkuDetails(activity, type, productIds, callback);
    }

    /** Keeps the role the game entered a server with and reports it (RoleReporter). */
    public void sqSDKReportServerCode(Activity activity, Bundle extend) {
        RoleReporter.report(activity, extend);
    }

    /** Shows the page in the SDK's web screen; a game button's link (sdkBizReportParam) as its popup. */
    public void sqSDKOpenLink(Activity activity, String url, ShowViewCallback callback) {
        // Any url containing "sdkBizReportParam" anywhere, even inside a query value, opens as a
        // game button popup. A null url goes to openLink.
        if (url != null && url.contains("sdkBizReportParam")) {
            GameButtonPopupManager.INSTANCE.openGameButtonPopup(activity, url, WebViewActivity.register(callback), false);
            return;
        }
        GlobalWebPages.openLink(activity, url, callback);
    }

    /** Shows the user center (the passport home page, for the logged-in account) in the SDK's web screen. */
    public void sqSDKPresentUserCenterView(Activity activity, ShowViewCallback callback) {
        GlobalWebPages.openUserCenter(activity, callback);
    }

    /** Picks and keeps the n-th of the SDK's languages; an n outside them changes nothing. */
    public void sqSDKSetLocalLanguage(Activity activity, int language) {
        SDKInformation.getInstance().setLanguage(language);
    }

    /** Hands the game's event and its two values to each analytics channel and to the TCA triggers. */
    public void sqSDKTrackGameEvent(String eventName, String param1, String param2) {
        // param1 and param2 are put on top of the common map and replace any keys with the same
        // names.
        Map<String, Object> params = TrackEventUtil.getSuitableMap();
        params.put("param1", param1);
        params.put("param2", param2);
        RiverDataMonitor.getInstance().trackEvent("custom_game", eventName, params);
        // TcaManager gets the event name and param1 only, with nulls turned into "".
        TcaManager.INSTANCE.trigger("custom_game", eventName == null ? "" : eventName, param1 == null ? "" : param1);
    }

    public void sqSDKShareToSocialAPP(Activity activity, SocialType type, String title, String picUrl, Uri uri, SDKCallback callback) {
        SocialShareManager.share(activity, type, title, uri, callback);
    }

    public void sqSDKShareToSocialAPP(Activity activity, SocialType type, String awardId, Uri uri, String serverId,
                                      String ext1, String ext2, SDKCallback callback) {
        SocialShareManager.shareAward(activity, type, awardId, uri, serverId, ext1, ext2, callback);
    }

    /** The current role's game buttons: each button's JSON by its id. */
    public void sqSDKGetButtonList(Activity activity, final SDKCallback callback) {
        GameButtonRepository.fetch(activity, new ResponseCallback<Map<String, String>>() {
            @Override
            public void callbackSuccess(Map<String, String> buttons) {
                // The button map is handed on unchanged, with code 1.
                callback.onResult(1, buttons);
            }

            @Override
            public void callbackError(String error) {
                fail(callback, error);
            }
        });
    }
}
