/*
 * Robolectric tests of the account flow, driven by messages posted to the started activity: 20000
 * logs in and 20002 switches account. Each test starts an initialised activity, posts one message,
 * then polls with Backend.until until the UnityMessages rule has recorded the expected payloads or
 * a toast has appeared. Login state is checked twice: once through the payloads sent to Unity and
 * once through RiverSDKApi's sqSDKhasLogin.
 */
package com.jalderio.amld.myactivity;

import static com.jalderio.amld.myactivity.UnityTestActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.widget.TextView;

import com.jalderio.amld.Backend;
import com.jalderio.amld.UnityMessages;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.global.login.view.WelcomeDialog;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    @Rule public UnityMessages unity = new UnityMessages();
    @Rule public Backend backend = new Backend();

    @Test
    public void loginSendsFiveFieldsAndWelcomesTheAccount() throws Exception {
        UnityTestActivityTest.startInited();
        post(20000, "");
        Backend.until(() -> unity.payloads("OnReceiveLogin").size() == 1);
        // A login payload splits on "__" into five fields. Field 0 is 32 lowercase hex characters,
        // fields 1 to 3 have fixed values and field 4 is all digits, so a change of separator or
        // field order fails here.
        String[] fields = unity.payloads("OnReceiveLogin").get(0).split("__");
        assertEquals(5, fields.length);
        assertEquals("1001", fields[1]);
        assertEquals("1", fields[2]);
        assertEquals("10000001", fields[3]);
        assertTrue(fields[0].matches("[0-9a-f]{32}") && fields[4].matches("\\d+"));
        assertTrue(RiverSDKApi.getInstance().sqSDKhasLogin());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WelcomeDialog && dialog.isShowing());
        TextView text = dialog.findViewById(ResourceUtils.getResourceId(dialog.getContext(), "tv_welcome"));
        assertEquals("Welcome back, guest_10000001", text.getText().toString());
        // The welcome dialog closes itself after a delay. The test first sleeps in real time and
        // then idles the main looper by one more second, and only after both has the dialog gone.
        Thread.sleep(3200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginRefusedByTheBackEndIsToasted() throws Exception {
        UnityTestActivityTest.startInited();
        // Blanking the deviceId stored in the "riversdk" preferences makes the back end refuse the
        // login. The only outcome is the toast "登陆失败:missing device id", with no login payload and
        // no SDK login state.
        RuntimeEnvironment.getApplication().getSharedPreferences("riversdk", Context.MODE_PRIVATE).edit().putString("deviceId", "").commit();
        post(20000, "");
        Backend.until(() -> "登陆失败:missing device id".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
        assertTrue(unity.payloads("OnReceiveLogin").isEmpty());
        assertFalse(RiverSDKApi.getInstance().sqSDKhasLogin());
    }

    @Test
    public void changeAccountLogsOutThenInWhenLoggedIn() throws Exception {
        UnityTestActivityTest.startInited();
        // With nobody logged in, the first 20002 only logs in. The second 20002 sends exactly one
        // logout and then a login, and field 3 of both login payloads matches, so the same account
        // comes back.
        post(20002, "");
        Backend.until(() -> unity.payloads("OnReceiveLogin").size() == 1);
        assertTrue(unity.payloads("OnReceiveLogout").isEmpty());

        post(20002, "");
        Backend.until(() -> unity.payloads("OnReceiveLogin").size() == 2);
        assertEquals(1, unity.payloads("OnReceiveLogout").size());
        List<String> logins = unity.payloads("OnReceiveLogin");
        assertEquals(logins.get(0).split("__")[3], logins.get(1).split("__")[3]);
    }
}
