/*
 * Tests the game activity's handler bridge and Android callbacks, and holds the helpers the other
 * test classes share. start builds and resumes the activity and drains the main looper; post
 * delivers a what code with a string payload to the plugin's handler and runs it at once on the
 * main looper. Work the SDK does on other threads still has to be waited for with Backend.until.
 * The tests cover SDK init and its retry, the exit dialog, saving an image, configuration changes
 * and permission results, checking what reaches the game, the log, toasts and the back end.
 */
package com.jalderio.amld.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;

import com.jalderio.amld.Backend;
import com.jalderio.amld.UnityMessages;
import com.jalderio.amld.plugin.UnityPlugin;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.security.Permission;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UnityTestActivityTest {
    @Rule public UnityMessages unity = new UnityMessages();
    @Rule public Backend backend = new Backend();

    /**
     * Base64 image text used as the payload of the save-image message.
     */
    static final String PNG_1x1 = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==";

    static UnityTestActivity start() {
        UnityTestActivity activity = Robolectric.buildActivity(UnityTestActivity.class).setup().get();
        // Runs the main-looper tasks setup posted, so the init they start is under way when start
        // returns.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Starts the game and waits until the SDK's init went through. */
    static UnityTestActivity startInited() throws Exception {
        UnityTestActivity activity = start();
        Backend.until(() -> activity.V_IsSDKInit);
        return activity;
    }

    static void post(int what, String payload) {
        // Message.obtain reuses a pooled message, and what and obj are all the handler reads here.
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = payload;
        UnityPlugin.sdkHandler.sendMessage(msg);
        // Idling runs the handler and any main-looper tasks it posts before post returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startInitsTheSdkThroughTheBackEnd() throws Exception {
        UnityTestActivity activity = start();
        Backend.until(() -> activity.V_IsSDKInit);
        assertEquals(1, unity.payloads("OnInitAndroid").size());
        assertTrue(logged("SDK初始化成功 :  pid : 1 gid : 1001"));
        // Init's first back-end request is the startup call, carrying the device id.
        assertTrue(backend.server.requests().get(0).startsWith("sdk/startup {deviceId="));

        // Message 20006 retries init; once init has succeeded it sends no second request, which is
        // why the count stays 1 after a short wait for any background request.
        post(20006, "");
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, backend.server.requests().size());
    }

    @Test
    public void initFailsWhileTheBackEndIsDownAndARetrySucceeds() throws Exception {
        // The back end is stopped before start, so the startup request fails with connection
        // refused.
        backend.stop();
        UnityTestActivity activity = start();
        Backend.until(() -> ShadowToast.shownToastCount() == 1);
        assertEquals("SDK初始化失败", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("SDK初始化失败Connection refused"));
        assertEquals(0, unity.payloads("OnInitAndroid").size());
        assertFalse(activity.V_IsSDKInit);

        // With the back end back, the retry message succeeds and the game gets its single init
        // callback.
        backend.restart();
        post(20006, "");
        Backend.until(() -> activity.V_IsSDKInit);
        assertEquals(1, unity.payloads("OnInitAndroid").size());
    }

    /**
     * Only an exact message under the tag "amld" counts.
     */
    static boolean logged(String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("amld")) {
            if (item.msg.equals(msg)) return true;
        }
        return false;
    }

    @Test
    public void exitDialogPositiveKeepsGameNegativeEndsIt() {
        UnityTestActivity activity = start();
        // The payload holds the message, then two button labels, split by four underscores.
        post(20001, "Quit?____No____Yes");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Quit?", shadowOf(dialog).getMessage().toString());
        // The positive button only closes the dialog; the game keeps running.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        post(20001, "Quit?____No____Yes");
        AlertDialog second = (AlertDialog) ShadowDialog.getLatestDialog();
        SecurityManager previous = System.getSecurityManager();
        // checkPermission is left empty so the manager can be swapped back afterwards, and
        // checkExit throws so System.exit(0) surfaces as an exception carrying the status instead
        // of ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override public void checkPermission(Permission perm) { }
            @Override public void checkExit(int status) { throw new SecurityException("exit " + status); }
        });
        String exit = null;
        try {
            second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } catch (SecurityException expected) {
            exit = expected.getMessage();
        } finally {
            // Restored even if the click throws something else, so later tests run without this
            // manager.
            System.setSecurityManager(previous);
        }
        assertEquals("exit 0", exit);
        // The negative button finishes the activity as well as exiting with status 0.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void savedImageLandsInDcimAndIsScanned() {
        UnityTestActivity activity = start();
        // Message 200000 saves the image under the app's external DCIM/Camera folder as dlHw,
        // digits and .jpg.
        post(200000, PNG_1x1);
        File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DCIM), "Camera");
        File[] saved = dir.listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("dlHw\\d+\\.jpg"));
        List<Intent> broadcasts = shadowOf(activity.getApplication()).getBroadcastIntents();
        // The last broadcast asks the media scanner to scan the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved[0]), scan.getData());

        post(200000, "bm90IGFuIGltYWdl");
        // The second payload adds no broadcast.
        assertEquals(broadcasts.size(), shadowOf(activity.getApplication()).getBroadcastIntents().size());
    }

    @Test
    public void configChangeSendsRatioOnlyWhenSizeChanges() {
        UnityTestActivity activity = start();
        // 800 by 360 dp gives a ratio of 800 / 360 = 2.2222223 as a float.
        Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.screenWidthDp = 800;
        config.screenHeightDp = 360;
        activity.onConfigurationChanged(config);
        Configuration same = new Configuration(config);
        same.fontScale = 1.5f;
        // Only the font scale changed, so no ratio is sent.
        activity.onConfigurationChanged(same);
        Configuration rotated = new Configuration(same);
        rotated.screenWidthDp = 360;
        rotated.screenHeightDp = 800;
        // Rotated to 360 by 800 dp gives 360 / 800 = 0.45, the second and last message.
        activity.onConfigurationChanged(rotated);
        assertEquals(Arrays.asList("2.2222223", "0.45"), unity.payloads("OnAndroidDensityDpiChanged"));
    }

    @Test
    public void permissionResultFor666() {
        UnityTestActivity activity = start();
        String camera = "android.permission.CAMERA";
        // For request code 666, a grant reports "name;1" and a denial "name;0" to both callbacks.
        activity.onRequestPermissionsResult(666, new String[]{camera}, new int[]{PackageManager.PERMISSION_GRANTED});
        activity.onRequestPermissionsResult(666, new String[]{camera}, new int[]{PackageManager.PERMISSION_DENIED});
        // An empty result reports "fail" to GetPhonePermission only.
        activity.onRequestPermissionsResult(666, new String[0], new int[0]);
        // Request code 1 reaches neither callback.
        activity.onRequestPermissionsResult(1, new String[]{camera}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Arrays.asList(camera + ";1", camera + ";0", "fail"), unity.payloads("GetPhonePermission"));
        assertEquals(Arrays.asList(camera + ";1", camera + ";0"), unity.payloads("OnSpecialPermission"));
    }
}
