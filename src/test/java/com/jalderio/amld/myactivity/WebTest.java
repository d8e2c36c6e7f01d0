/*
 * Tests the SDK's web screen as the game opens it: handler message 20010 opens a link, 100000
 * opens the user center, and the page's sdkCtrl bridge logs out or switches account. webScreen
 * builds the screen from the intent the last message started, and webView reaches the SDK web view
 * as the first child of the content frame. The screen must be built after the message that starts
 * it, because webScreen takes that started intent.
 */
package com.jalderio.amld.myactivity;

import static com.jalderio.amld.myactivity.UnityTestActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.jalderio.amld.Backend;
import com.jalderio.amld.UnityMessages;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.webveiew.SDKWebView;
import com.lanrato.riversdk.core.webveiew.WebViewActivity;
import com.lanrato.riversdk.core.webveiew.view.IContentView;
import com.lanrato.riversdk.global.webview.model.GlobalJSMethod;
import com.lanrato.riversdk.global.webview.view.GlobalWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class WebTest {
    @Rule public UnityMessages unity = new UnityMessages();
    @Rule public Backend backend = new Backend();

    /** The web screen the last handler message started. */
    private static ActivityController<WebViewActivity> webScreen(UnityTestActivity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each started screen
        // can be built only once.
        ActivityController<WebViewActivity> screen = Robolectric.buildActivity(WebViewActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup();
        // Runs tasks the screen posted while setting up, such as loading its page.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static SDKWebView webView(WebViewActivity screen) {
        ViewGroup content = screen.findViewById(android.R.id.content);
        // The screen's content view is the first child of the window's content frame and holds the
        // web view.
        return ((IContentView) content.getChildAt(0)).getSdkWebView();
    }

    private UnityTestActivity loggedIn() throws Exception {
        UnityTestActivity activity = UnityTestActivityTest.start();
        Backend.until(() -> activity.V_IsSDKInit);
        post(20000, "");
        Backend.until(() -> unity.payloads("OnReceiveLogin").size() == 1);
        return activity;
    }

    @Test
    public void aLinkOpensInTheWebScreenAndItsCloseButtonClosesIt() {
        UnityTestActivity activity = UnityTestActivityTest.start();
        // An absolute URL is loaded as given.
        String url = backend.server.baseUrl() + "/platform/notice.html";
        post(20010, url);
        ActivityController<WebViewActivity> screen = webScreen(activity);
        // The game is told "1" when the screen opens.
        assertEquals(Collections.singletonList("1"), unity.payloads("OnSdkOpenWebView"));
        assertTrue(webView(screen.get()) instanceof GlobalWebView);
        assertEquals(url, shadowOf(webView(screen.get())).getLastLoadedUrl());

        // The close button is found by its resource name iv_close.
        screen.get().findViewById(ResourceUtils.getResourceId(activity, "iv_close")).performClick();
        assertTrue(screen.get().isFinishing());
        // "0" reaches the game once the screen is taken down to destroy.
        screen.pause().stop().destroy();
        assertEquals(Arrays.asList("1", "0"), unity.payloads("OnSdkOpenWebView"));
    }

    @Test
    public void backGoesBackInsideThePageAndClosesTheScreenOnItsFirstPage() {
        UnityTestActivity activity = UnityTestActivityTest.start();
        // A relative path is resolved against the back end's base URL.
        post(20010, "platform/notice.html");
        ActivityController<WebViewActivity> screen = webScreen(activity);
        SDKWebView web = webView(screen.get());
        assertEquals(backend.server.baseUrl() + "/platform/notice.html", shadowOf(web).getLastLoadedUrl());
        // Two history entries make the first back press go back within the page.
        shadowOf(web).pushEntryToHistory(backend.server.baseUrl() + "/platform/notice.html");
        shadowOf(web).pushEntryToHistory(backend.server.baseUrl() + "/platform/notice.html?page=2");

        screen.get().onBackPressed();
        // The first back press calls goBack once and keeps the screen open.
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.get().isFinishing());
        screen.get().onBackPressed();
        // Back on the first page, the next back press closes the screen.
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void theUserCenterIsThePassportPageWithTheAccountsParameters() throws Exception {
        UnityTestActivity activity = loggedIn();
        // Message 100000 opens the user center.
        post(100000, "");
        Uri page = Uri.parse(shadowOf(webView(webScreen(activity).get())).getLastLoadedUrl());
        assertEquals("/web/platform/passport.html", page.getPath());
        assertEquals("/home", page.getFragment());
        assertEquals("10000001", page.getQueryParameter("userId"));
        assertEquals("guest_10000001", page.getQueryParameter("loginAccount"));
        // The sign is the first field of the login payload, whose fields are split by two
        // underscores.
        assertEquals(unity.payloads("OnReceiveLogin").get(0).split("__")[0], page.getQueryParameter("sign"));
        assertEquals("1001", page.getQueryParameter("gid"));
        assertEquals("1", page.getQueryParameter("pid"));
    }

    @Test
    public void logoutAndSwitchFromTheUserCenterReachTheSwitchAccountCallback() throws Exception {
        UnityTestActivity activity = loggedIn();
        post(100000, "");
        GlobalJSMethod sdkCtrl = (GlobalJSMethod) shadowOf(webView(webScreen(activity).get())).getJavascriptInterface("sdkCtrl");

        // Logout reports an empty switch-account payload and clears the login.
        sdkCtrl.logout();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList(""), unity.payloads("OnReceiveSwitchAccount"));
        assertFalse(RiverSDKApi.getInstance().sqSDKhasLogin());

        sdkCtrl.switchAccount("{\"UID\":\"10000002\",\"GAME_TOKEN\":\"t2\",\"TIMESTAMP\":\"1700000000\","
                + "\"LOGIN_ACCOUNT\":\"guest_10000002\",\"USER_TYPE\":\"NORMAL_TYPE\"}");
        shadowOf(Looper.getMainLooper()).idle();
        // The payload is token t2, game id 1001, platform id 1, user id 10000002 and timestamp,
        // split by two underscores.
        assertEquals("t2__1001__1__10000002__1700000000", unity.payloads("OnReceiveSwitchAccount").get(1));
        assertTrue(RiverSDKApi.getInstance().sqSDKhasLogin());
    }
}
