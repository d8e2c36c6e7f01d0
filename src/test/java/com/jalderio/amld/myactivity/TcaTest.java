/*
 * Drives the SDK's trigger and popup flow end to end under Robolectric against a local back end.
 * Each test starts the game, logs in through handler message 20000 and enters a role with message
 * 20004, then posts game events as message 100006 and checks which popups, actions, requests and
 * tracked events follow. enterAs must finish before any event is posted, because the stage request
 * it causes loads the triggers the events are matched against. showPopup walks a popup from
 * background page load, through its bridge's ready call, to the web screen. Singletons such as the
 * popup manager, the action registry and the tracked event lists outlive a test, so tests clear or
 * restore them.
 */
package com.jalderio.amld.myactivity;

import static com.jalderio.amld.myactivity.UnityTestActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalderio.amld.Backend;
import com.jalderio.amld.UnityMessages;
import com.lanrato.riversdk.action.TcaAction;
import com.lanrato.riversdk.core.tca.actions.impl.ShowPurchaseMsgsAction;
import com.lanrato.riversdk.core.tca.model.Trigger;
import com.lanrato.riversdk.core.webveiew.SDKWebView;
import com.lanrato.riversdk.core.webveiew.WebViewActivity;
import com.lanrato.riversdk.core.webveiew.WebViewPool;
import com.lanrato.riversdk.core.webveiew.model.WebviewOptions;
import com.lanrato.riversdk.global.popup.GlobalPermanentPopupJSMethod;
import com.lanrato.riversdk.global.popup.GlobalPopupWebContentView;
import com.lanrato.riversdk.global.popup.GlobalSDKPopupJSMethod;
import com.lanrato.riversdk.popup2.PopupManagerV2;
import com.lanrato.riversdk.popupsupport.PopupSpStorage;
import com.lanrato.riversdk.tca.TcaManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TcaTest {
    @Rule public UnityMessages unity = new UnityMessages();
    @Rule public Backend backend = new Backend();

    private UnityTestActivity activity;

    @Before
    public void loggedIn() throws Exception {
        activity = UnityTestActivityTest.start();
        // Login may only be posted once the SDK flags itself initialised.
        Backend.until(() -> activity.V_IsSDKInit);
        post(20000, "");
        // Setup ends only after exactly one login reply has reached the game, so every test starts
        // logged in.
        Backend.until(() -> unity.payloads("OnReceiveLogin").size() == 1);
    }

    /** The popup manager keeps the game's activity while it is alive; the next test's game is another. */
    @After
    public void finishGame() {
        activity.finish();
    }

    /** Enters the role; the stage is ready when its finish_add_server is tracked. */
    private void enterAs(String roleId, int level) throws Exception {
        // The wait below needs to see exactly one finish_add_server entry, so entries from setup
        // or an earlier test must not count.
        FirebaseAnalytics.EVENTS.clear();
        // Fields are split by four underscores; as TrackingTest's report check shows, the
        // second-after-name field holds diamonds (999) and the eighth holds the VIP level (3),
        // with the role id third and the level fifth.
        post(20004, "s1____Server 1____" + roleId + "____Hero____" + level + "____999____guild____3____100____1____s1");
        Backend.until(() -> events("finish_add_server") == 1);
    }

    private static long events(String name) {
        // Events are recorded as "name {params}", so matching the name plus a space keeps
        // close_window from also counting a longer name that merely starts with it.
        return FirebaseAnalytics.EVENTS.stream().filter(e -> e.startsWith(name + " ")).count();
    }

    /** The open_shop popup's page, loading in the background until its script reports it is ready. */
    private static SDKWebView preloaded() {
        // Returns null until the pool holds a page under this tag, which is how callers tell that
        // the popup has started loading.
        return WebViewPool.getInstance().getTaggedWebView("TAG_POPUP_WBVIEW_popup_open_shop");
    }

    /** Shows the open_shop popup: its page loads, reports ready through its bridge, and the web screen shows it. */
    private ActivityController<WebViewActivity> showPopup() throws Exception {
        // Event name open_shop with two parameters, which the tests show matches a trigger of the
        // entered stage.
        post(100006, "open_shop____a____b");
        Backend.until(() -> preloaded() != null);
        SDKWebView page = preloaded();
        assertTrue(shadowOf(page).getLastLoadedUrl().contains("/web/popup/shop.html?"));
        // While the page is only loading, no screen is started; the screen waits for the page's
        // ready call.
        assertNull(shadowOf(activity).getNextStartedActivity());
        ((GlobalSDKPopupJSMethod) shadowOf(page).getJavascriptInterface("sdkCtrl")).onPopupWindowFinished("{}");
        // The ready call through sdkCtrl is what starts the web screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The screen picks its content view from this class name in the intent.
        assertEquals(GlobalPopupWebContentView.class.getName(), started.getStringExtra("CONTENT_VIEW_PATH"));
        // setup runs create, start and resume, so the content view and its page are attached
        // before page() looks them up.
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        // The screen shows the preloaded page object itself rather than a newly loaded page.
        assertEquals(page, page(screen));
        return screen;
    }

    private static SDKWebView page(ActivityController<WebViewActivity> screen) {
        // The popup content view is found by its view tag.
        View content = screen.get().getWindow().getDecorView().findViewWithTag("PopupWebContentView");
        return ((GlobalPopupWebContentView) content).getSdkWebView();
    }

    private List<String> routes() {
        List<String> routes = new ArrayList<>();
        // Each recorded request starts with its route followed by a space, so routes() lines up
        // index for index with requests(), letting an index found here pick the matching request.
        for (String r : backend.server.requests()) routes.add(r.split(" ")[0]);
        return routes;
    }

    private void settle() throws Exception {
        // Asserting that something did not happen has no condition to wait on, so background
        // threads get a fixed time to send requests, and idle then runs whatever they posted to
        // the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRolesStageShowsTheMatchingTriggersPopupOnly() throws Exception {
        enterAs("r1", 10);
        // If the stage route was never requested, indexOf gives -1 and get throws, failing the
        // test.
        String stage = backend.server.requests().get(routes().indexOf("sdkInit/checkTca"));
        // Entering a role sends stage 2 together with the role id.
        assertTrue(stage, stage.contains("stage=2") && stage.contains("roleId=r1"));
        // An event that matches no trigger sends no second check and preloads no page.
        post(100006, "nothing____a____b");
        settle();
        assertTrue(!routes().contains("sdkInit/checkTcaV2"));
        assertNull(preloaded());
        // The same stage still shows the open_shop popup; destroy releases its screen.
        showPopup().destroy();
    }

    @Test
    public void aPopupPageAsksPricesAndClosesThroughItsBridge() throws Exception {
        enterAs("r1", 10);
        // Three popups were shown yesterday: today's first popup starts the day's count.
        PopupSpStorage storage = PopupManagerV2.INSTANCE.getStorage();
        // The last popup is placed one day back (24 * 3600 * 1000 = 86,400,000 ms), so today's
        // first popup must not add to yesterday's count.
        storage.saveLastPopupTime(activity, System.currentTimeMillis() - 24 * 3600 * 1000L, "other");
        storage.setPopupCount(activity, 3);
        ActivityController<WebViewActivity> screen = showPopup();
        // The count was 3; showing today's first popup restarts it at 1 instead of raising it to
        // 4.
        assertEquals(1, storage.getPopupCount(activity));

        SDKWebView page = page(screen);
        GlobalSDKPopupJSMethod sdkCtrl = (GlobalSDKPopupJSMethod) shadowOf(page).getJavascriptInterface("sdkCtrl");
        // The page names its callback in the request, and the answer is delivered by evaluating
        // that function on the page.
        sdkCtrl.queryProductDetails("{\"callback\":\"showDetails\",\"productId\":\"gem_1\"}");
        // The price answer arrives asynchronously, so the test waits for the first evaluated
        // script.
        Backend.until(() -> shadowOf(page).getLastEvaluatedJavascript() != null);
        String answer = shadowOf(page).getLastEvaluatedJavascript();
        // The escaped quotes show the result object reaches the callback as a quoted JSON string,
        // carrying result 1 and the product id.
        assertTrue(answer, answer.startsWith("showDetails(") && answer.contains("\\\"result\\\":1") && answer.contains("gem_1"));

        // Cleared so that exactly one close_window from this close is counted.
        FirebaseAnalytics.EVENTS.clear();
        sdkCtrl.gmoCloseScreen();
        // The close posts its finish to the main looper, so the looper must run before isFinishing
        // is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        assertEquals(1, events("close_window"));
    }

    @Test
    public void aListedEventShowsTheStoresMessageAboutAnUnpaidPurchase() throws Exception {
        enterAs("r1", 10);
        // Places a charge for product gem_1 at 0.99 with order id cp001; the charge result
        // reaching the game marks the purchase as known to the SDK.
        post(20008, PurchaseTest.charge("cp001", "0.99", "gem_1"));
        Backend.until(() -> unity.payloads("OnReceiveChargeResult").size() == 1);
        post(100006, "purchase_fail____x____y");
        // The purchase_fail trigger asks the store for its in-app messages; the billing log
        // reports one.
        Backend.until(() -> ShadowLog.getLogsForTag("BillingManager").stream().anyMatch(l -> l.msg.equals("in-app messages: 1")));
    }

    /** An action of no real-time kind passes the popup/score exclusion and runs. */
    @Test
    public void aMatchedTriggerOfAPlainActionRuns() throws Exception {
        List<Trigger> ran = new ArrayList<>();
        // The action under showPurchaseMsg is replaced by one that records its trigger, at stage 2
        // to match the entered role.
        TcaManager.INSTANCE.registerAction("showPurchaseMsg", new TcaAction<Object>("showPurchaseMsg") {
            @Override public int getStage() { return 2; }
            @Override public void process(Context context, Trigger trigger) { ran.add(trigger); }
        });
        try {
            enterAs("r1", 10);
            post(100006, "purchase_fail____x____y");
            Backend.until(() -> ran.size() == 1);
        } finally {
            // Restored even when the test fails, since the registry outlives the test and later
            // tests expect the real action.
            TcaManager.INSTANCE.registerAction("showPurchaseMsg", ShowPurchaseMsgsAction.INSTANCE);
        }
    }

    /** A stage answer whose tca object has no trigger list still initialises the stage. */
    @Test
    public void aStageWithoutATriggerListStillFinishes() throws Exception {
        // The stage answer carries a tca object with no trigger list.
        backend.server.route("sdkInit/checkTca", p -> Map.of("result", 1, "msg", "ok", "data", Map.of("tca", Map.of())));
        // enterAs itself is the check: it only returns once finish_add_server was tracked.
        enterAs("r1", 10);
    }

    @Test
    public void theBackEndsCheckStopsATriggerOfALowRole() throws Exception {
        // Role r2 at level 2, which the back end's check refuses for open_shop.
        enterAs("r2", 2);
        post(100006, "open_shop____a____b");
        // The event is matched locally and then sent to the back end's second check before any
        // popup loads.
        Backend.until(() -> routes().contains("sdkInit/checkTcaV2"));
        // The refusal leaves no preloaded page, which needs time to show since there is nothing to
        // wait on.
        settle();
        assertNull(preloaded());
        // The last request is the check, naming the action popup_open_shop and the role level 2.
        String check = backend.server.requests().get(backend.server.requests().size() - 1);
        assertTrue(check, check.contains("tcaActionIdList=popup_open_shop") && check.contains("roleLevel=2"));
    }

    @Test
    public void logoutClearsTheStageTriggers() throws Exception {
        enterAs("r1", 10);
        // Message 20002 logs out.
        post(20002, "");
        settle();
        post(100006, "open_shop____a____b");
        settle();
        assertNull(preloaded());
        // After logout the event matches nothing, so not even the back end's check is sent.
        assertTrue(!routes().contains("sdkInit/checkTcaV2"));
    }

    @Test
    public void aDeepLinkOpenedInTheServerIsReportedAndGoesWithTheNextLogin() throws Exception {
        enterAs("r1", 10);
        // The link carries deep-link data gift42 and signature s42.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("amld://open?deep_link_data=gift42&deep_link_sign=s42")));
        Backend.until(() -> routes().contains("deeplink/report"));
        String report = backend.server.requests().get(routes().indexOf("deeplink/report"));
        // The report names the entered server s1 and type 2.
        assertTrue(report, report.contains("deepLinkData=gift42") && report.contains("serverId=s1") && report.contains("type=2"));
        post(20000, "");
        Backend.until(() -> unity.payloads("OnReceiveLogin").size() == 2);
        // lastIndexOf picks the second login, which carries the reported link's data and
        // signature.
        String login = backend.server.requests().get(routes().lastIndexOf("auto_login_v2/sdk_login"));
        assertTrue(login, login.contains("deepLinkData=gift42") && login.contains("deepLinkSign=s42"));
    }

    /** A game button's popup page reports through its bridge: shown and closed are tracked as the button's. */
    @Test
    public void aGameButtonsPopupTracksItsShowAndClose() throws Exception {
        enterAs("r1", 10);
        // The button press first reaches the game as a callback.
        activity.OnSdkButtonClick();
        Backend.until(() -> unity.payloads("OnReceiveSdkAndroidButtonClick").size() == 1);
        // The game answers with message 20010 and a URL whose sdkBizReportParam (101) names the
        // button.
        post(20010, "https://example.com/events?sdkBizReportParam=101");
        Intent started = shadowOf(activity).getNextStartedActivity();
        // The button's popup opens in a transparent web screen.
        assertTrue(((WebviewOptions) started.getParcelableExtra("WEBVIEW_OPTIONS")).isTransparent());
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class, started).setup();
        assertEquals(Collections.singletonList("1"), unity.payloads("OnSdkOpenWebView"));

        SDKWebView page = page(screen);
        GlobalPermanentPopupJSMethod sdkCtrl = (GlobalPermanentPopupJSMethod) shadowOf(page).getJavascriptInterface("sdkCtrl");
        // The ready call tracks show_window; idle runs the tracking posted to the main looper.
        sdkCtrl.onPopupWindowFinished("{}");
        shadowOf(Looper.getMainLooper()).idle();
        String show = FirebaseAnalytics.EVENTS.stream().filter(e -> e.startsWith("show_window ")).findFirst().get();
        // The show is tracked with source game_btn, the button id 101 and popup id 5001.
        assertTrue(show, show.contains("source=game_btn") && show.contains("game_button_id=101") && show.contains("popup_ids=5001"));
        sdkCtrl.gmoCloseScreen();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        // The game is told "1" when the screen opens and "0" once it is destroyed.
        assertEquals(Arrays.asList("1", "0"), unity.payloads("OnSdkOpenWebView"));
        assertEquals(1, events("close_window"));

        post(20010, "https://example.com/events?sdkBizReportParam=999");
        // With 999 in place of 101, no screen is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
