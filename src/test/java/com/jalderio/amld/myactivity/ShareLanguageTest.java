/*
 * Tests the share messages and the language setting. 100003 shares a picture with text, 100004
 * shares and then reports an award, and 100002 sets the language. picture writes a file under the
 * app's external DCIM directory, and installFacebook registers a share activity for images when a
 * test wants it. Outcomes reach Unity under GetPhoneShareResult as "1" or "0", and failure texts
 * are checked through logged. Before each test, FileProvider's cached roots are cleared.
 */
package com.jalderio.amld.myactivity;

import static com.jalderio.amld.myactivity.UnityTestActivityTest.logged;
import static com.jalderio.amld.myactivity.UnityTestActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.jalderio.amld.Backend;
import com.jalderio.amld.UnityMessages;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class ShareLanguageTest {
    @Rule public UnityMessages unity = new UnityMessages();
    @Rule public Backend backend = new Backend();

    private UnityTestActivity activity;

    /** FileProvider keeps its roots for the process, and Robolectric gives each test new directories. */
    @Before
    public void forgetFileProviderRoots() throws Exception {
        // sCache is a private static map, reached by reflection. It has to be cleared before any
        // content URI is built in the test.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    private String picture() throws Exception {
        activity = UnityTestActivityTest.start();
        Backend.until(() -> activity.V_IsSDKInit);
        File pic = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), "Camera/shot.jpg");
        pic.getParentFile().mkdirs();
        // Only the file's existence matters, so three bytes are enough.
        Files.write(pic.toPath(), new byte[]{1, 2, 3});
        return pic.getPath();
    }

    /** Installs Facebook's share screen on the device. */
    private void installFacebook() throws Exception {
        ComponentName share = new ComponentName("com.facebook.katana", "com.facebook.katana.ShareActivity");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(share);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("image/*");
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(share, filter);
    }

    private List<String> awardReports() {
        return backend.server.requests().stream().filter(r -> r.startsWith("share/award ")).collect(Collectors.toList());
    }

    @Test
    public void shareHandsThePictureAndTextToTheSocialApp() throws Exception {
        String path = picture();
        installFacebook();
        // The result "1" is checked without waiting, so it arrives synchronously. The intent
        // targets com.facebook.katana with the text and a content URI under
        // com.jalderio.amld.fileprovider, and it grants read permission on that URI.
        post(100003, "2____0____" + path + "____Hi");
        assertEquals(Arrays.asList("1"), unity.payloads("GetPhoneShareResult"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("com.facebook.katana", intent.getPackage());
        assertEquals("Hi", intent.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.jalderio.amld.fileprovider/external_files/DCIM/Camera/shot.jpg", stream.toString());
        assertTrue((intent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        post(100003, "2____1____" + Uri.fromFile(new File(path)) + "____Hi");
        assertEquals(Arrays.asList("1", "1"), unity.payloads("GetPhoneShareResult"));
        assertEquals(stream, shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareFailsWhenTheAppIsMissingOrThePictureIsNot() throws Exception {
        String path = picture();
        post(100003, "2____0____" + path + "____Hi");
        // The two failures are a missing app and a missing picture, reported as "picture not
        // found: <path>". Each reports "0", and no activity is started.
        assertTrue(logged("分享失败：com.facebook.katana is not installed"));
        installFacebook();
        post(100003, "2____0____" + path + ".gone____Hi");
        assertTrue(logged("分享失败：picture not found: " + path + ".gone"));
        assertEquals(Arrays.asList("0", "0"), unity.payloads("GetPhoneShareResult"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void awardIsReportedOnlyAfterTheShareWentThrough() throws Exception {
        String path = picture();
        post(20000, "");
        Backend.until(() -> unity.payloads("OnReceiveLogin").size() == 1);
        // 100004 fields are 2, the picture path, the award id, the server id and two further
        // values. With no share app installed, the result is "0" and no share/award request is
        // made.
        post(100004, "2____" + path + "____share_daily____s1____e1____e2");
        assertEquals(Arrays.asList("0"), unity.payloads("GetPhoneShareResult"));
        assertTrue(awardReports().isEmpty());

        installFacebook();
        post(100004, "2____" + path + "____share_daily____s1____e1____e2");
        // Once the app is installed, the result comes only after the back end replies. The award
        // report carries awardId, serverId and the logged-in userId.
        Backend.until(() -> unity.payloads("GetPhoneShareResult").size() == 2);
        assertEquals("1", unity.payloads("GetPhoneShareResult").get(1));
        String report = awardReports().get(0);
        assertTrue(report, report.contains("awardId=share_daily") && report.contains("serverId=s1")
                && report.contains("userId=10000001"));

        // For an award the back end does not know, the result is "0" and the log shows the back
        // end's code and message.
        post(100004, "2____" + path + "____no_such_award____s1____e1____e2");
        Backend.until(() -> unity.payloads("GetPhoneShareResult").size() == 3);
        assertEquals("0", unity.payloads("GetPhoneShareResult").get(2));
        assertTrue(logged("分享失败：0,unknown award no_such_award"));
    }

    @Test
    public void languageIsKeptAndCarriedByTheNextRequestAndOutOfRangeChangesNothing() throws Exception {
        activity = UnityTestActivityTest.start();
        Backend.until(() -> activity.V_IsSDKInit);
        // The first request after start carries the default language=en.
        assertTrue(backend.server.requests().get(0).contains("language=en"));
        post(100002, "1");
        // 6 and -1 are outside the accepted range and change nothing, so "ko" from the 1 stays
        // stored. The next start's request then carries language=ko.
        post(100002, "6");
        post(100002, "-1");
        UnityTestActivityTest.start();
        Backend.until(() -> backend.server.requests().size() == 2);
        assertTrue(backend.server.requests().get(1).contains("language=ko"));
        assertEquals("ko", activity.getSharedPreferences("riversdk", Context.MODE_PRIVATE).getString("language", null));
    }
}
