package com.jalderio.amld.myactivity;

import static com.jalderio.amld.myactivity.UnityTestActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.jalderio.amld.Backend;
import com.jalderio.amld.UnityMessages;
import com.lanrato.riversdk.action.RealTimeAction;
import com.lanrato.riversdk.core.tca.model.Trigger;
import com.lanrato.riversdk.core.webveiew.WebViewActivity;
import com.lanrato.riversdk.core.webveiew.model.WebviewOptions;
import com.lanrato.riversdk.global.webview.view.GlobalWebContentView;
import com.lanrato.riversdk.tca.TcaManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TcaTest {
    @Rule public UnityMessages unity = new UnityMessages();
    @Rule public Backend backend = new Backend();

    /** Stands in the popup action: records the triggers it runs for. */
    private final List<String> ran = new ArrayList<>();
    private int inits;
    private UnityTestActivity activity;

    @Before
    public void loggedIn() throws Exception {
        TcaManager.INSTANCE.registerAction("sdkPopup", new RealTimeAction("sdkPopup", "sdkPopup") {
            @Override public int getStage() { return 2; }
            @Override public void init(Context context) { inits++; }
            @Override public void process(Context context, Trigger trigger) { ran.add(trigger.getTcaActionId()); }
        });
        activity = UnityTestActivityTest.start();
        Backend.until(() -> activity.V_IsSDKInit);
        post(20000, "");
        Backend.until(() -> unity.payloads("OnReceiveLogin").size() == 1);
    }

    private void enterAs(String roleId, int level) throws Exception {
        int before = inits;
        post(20004, "s1____Server 1____" + roleId + "____Hero____" + level + "____999____guild____3____100____1____s1");
        Backend.until(() -> inits == before + 1);
    }

    private List<String> routes() {
        List<String> routes = new ArrayList<>();
        for (String r : backend.server.requests()) routes.add(r.split(" ")[0]);
        return routes;
    }

    private void settle() throws Exception {
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRolesStageRunsTheMatchingTriggerOnly() throws Exception {
        enterAs("r1", 10);
        String stage = backend.server.requests().get(routes().indexOf("sdkInit/checkTca"));
        assertTrue(stage, stage.contains("stage=2") && stage.contains("roleId=r1"));
        post(100006, "nothing____a____b");
        settle();
        assertTrue(!routes().contains("sdkInit/checkTcaV2"));
        post(100006, "open_shop____a____b");
        Backend.until(() -> ran.size() == 1);
        assertEquals("popup_open_shop", ran.get(0));
    }

    @Test
    public void theBackEndsCheckStopsATriggerOfALowRole() throws Exception {
        enterAs("r2", 2);
        post(100006, "open_shop____a____b");
        Backend.until(() -> routes().contains("sdkInit/checkTcaV2"));
        settle();
        assertTrue(ran.isEmpty());
        String check = backend.server.requests().get(backend.server.requests().size() - 1);
        assertTrue(check, check.contains("tcaActionIdList=popup_open_shop") && check.contains("roleLevel=2"));
    }

    @Test
    public void logoutClearsTheStageTriggers() throws Exception {
        enterAs("r1", 10);
        post(20002, "");
        settle();
        post(100006, "open_shop____a____b");
        settle();
        assertTrue(ran.isEmpty());
        assertTrue(!routes().contains("sdkInit/checkTcaV2"));
    }

    @Test
    public void aGameButtonsLinkOpensAsItsPopup() throws Exception {
        enterAs("r1", 10);
        activity.OnSdkButtonClick();
        Backend.until(() -> unity.payloads("OnReceiveSdkAndroidButtonClick").size() == 1);
        post(20010, "https://example.com/events?sdkBizReportParam=101");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(GlobalWebContentView.class.getName(), started.getStringExtra("CONTENT_VIEW_PATH"));
        assertTrue(((WebviewOptions) started.getParcelableExtra("WEBVIEW_OPTIONS")).isTransparent());
        Robolectric.buildActivity(WebViewActivity.class, started).setup();
        assertEquals(Collections.singletonList("1"), unity.payloads("OnSdkOpenWebView"));

        post(20010, "https://example.com/events?sdkBizReportParam=999");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
