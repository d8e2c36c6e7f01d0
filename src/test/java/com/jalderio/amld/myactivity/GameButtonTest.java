/*
 * Tests the game button list. After a login (20000) and a role report (20004), OnSdkButtonClick
 * requests gameButton/buttonList for that role and server. The button JSON then reaches Unity
 * under OnReceiveSdkAndroidButtonClick, and GameButtonRepository keeps the buttons keyed by role
 * id. Before any role is reported, the back end refuses the list.
 */
package com.jalderio.amld.myactivity;

import static com.jalderio.amld.myactivity.UnityTestActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.jalderio.amld.Backend;
import com.jalderio.amld.UnityMessages;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.gamebutton.GameButtonRepository;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GameButtonTest {
    @Rule public UnityMessages unity = new UnityMessages();
    @Rule public Backend backend = new Backend();

    @Test
    public void buttonsOfTheRolesServerReachUnity() throws Exception {
        UnityTestActivity activity = UnityTestActivityTest.startInited();
        post(20000, "");
        Backend.until(() -> unity.payloads("OnReceiveLogin").size() == 1);
        // The role report's fields are joined by "____". The later request must carry roleId=r1
        // and serverId=s1 taken from them, together with the logged-in userId.
        post(20004, "s1____Server 1____r1____Hero____10____999____guild____3____100____1____s1");

        activity.OnSdkButtonClick();
        Backend.until(() -> unity.payloads("OnReceiveSdkAndroidButtonClick").size() == 1);
        String buttons = unity.payloads("OnReceiveSdkAndroidButtonClick").get(0);
        assertTrue(buttons, buttons.startsWith("{\"id\":101,\"name\":\"Events\""));
        assertTrue(buttons, buttons.contains("\"tcaActionId\":\"tca_events\""));
        // The button objects reach Unity joined with no separator, so the object with id 102
        // follows the closing "]}" of the one before it.
        assertTrue(buttons, buttons.contains("]}{\"id\":102,\"name\":\"Community\""));
        String request = backend.server.requests().stream().filter(r -> r.startsWith("gameButton/buttonList"))
                .findFirst().get();
        assertTrue(request, request.contains("roleId=r1, serverId=s1,") && request.contains("userId=10000001"));
        // The repository is keyed by role id. For role "r1", the first button's first ad has popup
        // id 5001.
        assertEquals(5001, GameButtonRepository.getRoleGameButtons().get("r1").get(0).getAdList().get(0).getPopupId());
    }

    @Test
    public void beforeAnyRoleTheBackEndRefuses() throws Exception {
        UnityTestActivity activity = UnityTestActivityTest.startInited();
        activity.OnSdkButtonClick();
        Map<String, String> answer = new HashMap<>();
        // Calls sqSDKGetButtonList directly with a callback that copies the result map and adds
        // the code. With no role reported yet, it answers code 0 and msg "missing server id".
        RiverSDKApi.getInstance().sqSDKGetButtonList(activity, (code, result) -> {
            answer.putAll(result);
            answer.put("code", String.valueOf(code));
        });
        Backend.until(() -> answer.containsKey("code"));
        assertEquals("0", answer.get("code"));
        assertEquals("missing server id", answer.get("msg"));
        // Waits briefly and idles the looper so any late work can run. Afterwards the server log
        // must still hold exactly three requests, and Unity must have received no button payload.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, backend.server.requests().size());
        assertTrue(unity.payloads("OnReceiveSdkAndroidButtonClick").isEmpty());
    }
}
