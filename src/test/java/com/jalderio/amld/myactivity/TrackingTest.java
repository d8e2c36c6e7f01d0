/*
 * Checks how game events and role reports reach the four tracking channels, and how role data is
 * kept and filtered. Each channel records events as "name {params}" strings in a static list that
 * is cleared before the game starts and logs in. Tests then post handler messages or call the
 * tracking classes directly and compare those strings and the back end's recorded requests.
 */
package com.jalderio.amld.myactivity;

import static com.jalderio.amld.myactivity.UnityTestActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.adjust.sdk.Adjust;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jalderio.amld.Backend;
import com.jalderio.amld.UnityMessages;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.monitor.AutoClickDetector;
import com.lanrato.riversdk.core.monitor.utils.TrackEventUtil;
import com.lanrato.riversdk.role.RoleData;
import com.tiktok.TikTokBusinessSdk;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
    @Rule public UnityMessages unity = new UnityMessages();
    @Rule public Backend backend = new Backend();

    /**
     * The four channel lists checked together: each event is expected once in every channel.
     */
    private static final List<List<String>> CHANNELS = Arrays.asList(AppsFlyerLib.EVENTS, Adjust.EVENTS,
            FirebaseAnalytics.EVENTS, TikTokBusinessSdk.EVENTS);

    @Before
    public void loggedIn() throws Exception {
        // The lists are static and keep events from earlier tests, so they are cleared before this
        // test's game starts.
        for (List<String> events : CHANNELS) events.clear();
        UnityTestActivity activity = UnityTestActivityTest.start();
        Backend.until(() -> activity.V_IsSDKInit);
        post(20000, "");
        Backend.until(() -> unity.payloads("OnReceiveLogin").size() == 1);
    }

    @Test
    public void gameEventReachesEachChannelWithItsValuesAndThePublicParameters() {
        // The two values after the name become param1 and param2, and the public parameters
        // (category, game id, account, platform) are added to them.
        post(100006, "level_up____5____ok");
        for (List<String> events : CHANNELS) {
            assertEquals(1, events.size());
            String event = events.get(0);
            assertTrue(event, event.startsWith("level_up {"));
            for (String param : new String[]{"param1=5", "param2=ok", "category=custom_game", "gameId=1001",
                    "loginAccount=guest_10000001", "publishPlatForm=googleplay"}) {
                assertTrue(event, event.contains(param));
            }
        }
    }

    @Test
    public void roleReportKeepsTheRoleSendsItAndTracksItsEntry() throws Exception {
        post(20004, "s1____Server 1____r1____Hero____10____999____guild____3____100____1____s1");
        // Setup and login leave the lists empty, so the first tracked entry is the role entry.
        Backend.until(() -> Adjust.EVENTS.size() == 1);
        // The report request is found by its route prefix "add_server {".
        String report = backend.server.requests().stream().filter(r -> r.startsWith("add_server {")).findFirst().get();
        for (String field : new String[]{"serverCode=s1", "roleId=r1", "roleName=Hero", "roleLevel=10", "vipLevel=3",
                "diamonds=999", "loginAccount=guest_10000001", "userId=10000001"}) {
            assertTrue(report, report.contains(field));
        }
        UserInformation user = UserInformation.getInstance();
        // The accepted role is kept as the current user's server, role id, name and level.
        assertEquals(Arrays.asList("s1", "r1", "Hero", "10"),
                Arrays.asList(user.getServerId(), user.getRoleId(), user.getRoleName(), user.getRoleLevel()));
        for (List<String> events : CHANNELS) {
            assertTrue(events.get(0), events.get(0).startsWith("add_server {")
                    && events.get(0).contains("serverId=s1") && events.get(0).contains("vipLevel=3"));
        }
    }

    @Test
    public void reportTheBackEndRefusesIsNotTracked() throws Exception {
        // Server code s9 is one the back end refuses.
        post(20004, "s9____Server 9____r1____Hero____10____999____guild____3____100____1____s9");
        Backend.until(() -> !ShadowLog.getLogsForTag("RoleReporter").isEmpty());
        assertEquals("role report refused: unknown server code", ShadowLog.getLogsForTag("RoleReporter").get(0).msg);
        // A refused report is tracked on no channel.
        for (List<String> events : CHANNELS) assertTrue(events.isEmpty());
    }

    @Test
    public void emptyVipLevelAndDiamondsAreLeftOutOfTheRoleData() {
        Map<String, Object> params = new HashMap<>();
        // VIP level "" and diamonds null both count as absent.
        TrackEventUtil.addRoleDataParams(new RoleData("s1", "r1", "Hero", "10", "", null), params);
        assertEquals("r1", params.get("roleId"));
        assertFalse(params.containsKey("vipLevel") || params.containsKey("diamonds"));
    }

    @Test
    public void tapsBeforeTheLoginViewIsSetAreIgnored() {
        // A fresh detector has no login view set.
        AutoClickDetector detector = new AutoClickDetector(RuntimeEnvironment.getApplication());
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A tap at (5, 5): down and up, each timed 10 ms after a down time of 0.
            detector.onTouchEvent(MotionEvent.obtain(0, 10, action, 5, 5, 0));
        }
        detector.reportTapPoints();
        // Reporting after the ignored taps tracks nothing on any channel.
        for (List<String> events : CHANNELS) assertTrue(events.isEmpty());
    }
}
