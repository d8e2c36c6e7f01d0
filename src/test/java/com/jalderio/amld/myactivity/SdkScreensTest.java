/*
 * Drives the SDK's dialogs and views directly on an activity started by
 * UnityTestActivityTest.start. These are the Korea login chooser, the Korea web privacy dialog
 * with its JavaScript bridge, the notice-permission dialog and the Huawei login button. Answers
 * records every callback as text, in call order, so a test can compare the whole sequence.
 * Third-party logins go through the Backend rule's server, and the tests wait for them with
 * Backend.until.
 */
package com.jalderio.amld.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.graphics.drawable.ColorDrawable;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.jalderio.amld.Backend;
import com.lanrato.riversdk.base.callback.AdChannelCallback;
import com.lanrato.riversdk.base.callback.PrivacyCallback;
import com.lanrato.riversdk.common.utils.ResourceUtils;
import com.lanrato.riversdk.core.firebase.view.NoticePermissionDialog;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.webveiew.SDKWebView;
import com.lanrato.riversdk.global.login.view.HuaweiAuthorizedLoginBtn;
import com.lanrato.riversdk.global.login.view.dialog.GlobalWebPrivacyDialog;
import com.lanrato.riversdk.global.login.view.dialog.KoreaPrivacyLoginDialog;
import com.lanrato.riversdk.global.login.view.dialog.KoreaPrivacyLoginDialog.LoginButtonInfo;
import com.lanrato.riversdk.global.login.view.dialog.KoreaWebPrivacyDialog;
import com.lanrato.riversdk.global.view.GlobalNoticePermDialog;
import com.lanrato.riversdk.presenter.PrivacyLoginPresenter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {
    @Rule public Backend backend = new Backend();

    /** Records each answer as "success CODE MAP", "failure CODE MSG" or "error CODE MSG". */
    static class Answers implements AdChannelCallback<Map<String, String>>, PrivacyCallback {
        /**
         * Entries are kept in call order. Tests compare the list with equals, so an unexpected
         * extra callback also fails.
         */
        final List<String> got = new ArrayList<>();
        public void onError(int status, String msg) { got.add("error " + status + " " + msg); }
        public void onFailure(int status, String msg) { got.add("failure " + status + " " + msg); }
        public void onSuccess(int status, Map<String, String> data) { got.add("success " + status + " " + data); }
        public void onCancel() { got.add("cancel"); }
        public void onConfirm() { got.add("confirm"); }
        public void onConfirm(String params) { got.add("confirm " + params); }
    }

    /**
     * Position 0 is the account (NORMAL_TYPE) row and position 1 is the Google row. The looper is
     * idled after show so the list has laid out its rows before clickItem looks them up.
     */
    private static KoreaPrivacyLoginDialog chooser(Activity activity, Answers answers) {
        KoreaPrivacyLoginDialog dialog = new KoreaPrivacyLoginDialog(activity, Arrays.asList(
                new LoginButtonInfo(UserType.NORMAL_TYPE, "g1_sdk_account_login_icon", "g1_sdk_account"),
                new LoginButtonInfo(UserType.GOOGLE_TYPE, "g1_sdk_google_login_icon", "g1_sdk_google")), answers);
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static void clickItem(KoreaPrivacyLoginDialog dialog, int position) {
        RecyclerView items = dialog.findViewById(ResourceUtils.getResourceId(dialog.getContext(), "rv_login_buttons"));
        // findViewHolderForAdapterPosition returns null for a row that has not been laid out,
        // which would throw here.
        items.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void chooserAnswersStartLoginActivityForAccountAndLogsInThroughTheBackEndForGoogle() throws Exception {
        Activity activity = UnityTestActivityTest.start();
        Answers answers = new Answers();
        KoreaPrivacyLoginDialog dialog = chooser(activity, answers);
        clickItem(dialog, 0);
        // The account row answers at once, without waiting on the back end, with success code
        // 37100 and an empty map, and it closes the chooser.
        assertEquals(Collections.singletonList("success 37100 {}"), answers.got);
        assertFalse(dialog.isShowing());

        dialog = chooser(activity, answers);
        clickItem(dialog, 1);
        // The Google row answers only after the back end replies. The answer carries
        // loginAccount=google_test_user, the user becomes a GOOGLE_TYPE login, and the last
        // request logged is google/sdk_login.
        Backend.until(() -> answers.got.size() == 2);
        assertFalse(dialog.isShowing());
        assertTrue(answers.got.get(1).contains("loginAccount=google_test_user"));
        assertTrue(UserInformation.getInstance().isLogin());
        assertEquals(UserType.GOOGLE_TYPE, UserInformation.getInstance().getCurUserType());
        assertTrue(backend.server.requests().get(backend.server.requests().size() - 1).startsWith("google/sdk_login"));
    }

    @Test
    public void aFailedThirdPartyLoginStaysOnTheChooser() throws Exception {
        Activity activity = UnityTestActivityTest.start();
        // Waits for the start-up request first, then stops the server. The Google login then fails
        // with "error 0", the chooser stays open and nobody is logged in.
        Backend.until(() -> !backend.server.requests().isEmpty());
        backend.stop();
        Answers answers = new Answers();
        KoreaPrivacyLoginDialog dialog = chooser(activity, answers);
        clickItem(dialog, 1);
        Backend.until(() -> answers.got.size() == 1);
        assertTrue(answers.got.get(0).startsWith("error 0"));
        assertTrue(dialog.isShowing());
        assertFalse(UserInformation.getInstance().isLogin());
    }

    @Test
    public void privacyPageLoadsTheTermsPageAndItsAgreeAndRefuseReachTheCallback() throws Exception {
        Activity activity = UnityTestActivityTest.start();
        Answers answers = new Answers();
        KoreaWebPrivacyDialog dialog = new KoreaWebPrivacyDialog(activity, answers);
        dialog.show();
        FrameLayout content = dialog.findViewById(ResourceUtils.getResourceId(activity, "fl_content_view"));
        // The SDKWebView is the last child of fl_content_view. Its loaded URL must be terms.html
        // under the server's base URL, followed by a query.
        SDKWebView web = (SDKWebView) content.getChildAt(content.getChildCount() - 1);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(backend.server.baseUrl() + "/web/platform/terms.html?"));

        ((GlobalWebPrivacyDialog.PrivacyJSMethod) shadowOf(web).getJavascriptInterface("sdkCtrl")).viewProtocolFinish("{\"agree\":1}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Collections.singletonList("confirm"), answers.got);
        assertFalse(dialog.isShowing());

        dialog = new KoreaWebPrivacyDialog(activity, answers);
        dialog.show();
        content = dialog.findViewById(ResourceUtils.getResourceId(activity, "fl_content_view"));
        Object sdkCtrl = shadowOf((SDKWebView) content.getChildAt(content.getChildCount() - 1)).getJavascriptInterface("sdkCtrl");
        // On a second dialog, exitApp is reached by reflection and answers cancel. The loop then
        // requires that all three bridge methods carry @JavascriptInterface, without which WebView
        // does not expose a method to the page.
        java.lang.reflect.Method exitApp = sdkCtrl.getClass().getMethod("exitApp", String.class);
        exitApp.setAccessible(true);
        exitApp.invoke(sdkCtrl, "");
        assertEquals(Arrays.asList("confirm", "cancel"), answers.got);
        for (String name : new String[]{"exitApp", "exitApplication", "setBackgroundColor"}) {
            assertTrue(name, sdkCtrl.getClass().getMethod(name, String.class).isAnnotationPresent(JavascriptInterface.class));
        }
        // A page's bridge calls arrive on a thread of their own.
        java.lang.reflect.Method setColor = sdkCtrl.getClass().getMethod("setBackgroundColor", String.class);
        setColor.setAccessible(true);
        // failed keeps the cause thrown on the bridge thread, because a failure on another thread
        // would not fail the test by itself.
        Throwable[] failed = {null};
        Thread bridge = new Thread(() -> {
            try { setColor.invoke(sdkCtrl, "{\"colorString\":\"#80000000\"}"); } catch (Exception e) { failed[0] = e.getCause(); }
        });
        shadowOf(Looper.getMainLooper()).idle();
        bridge.start();
        bridge.join();
        // Idling after join runs whatever the bridge thread posted to the main looper. Only then
        // must the content background be "#80000000", which is the int 0x80000000: alpha 0x80 on
        // black.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(String.valueOf(failed[0]), failed[0]);
        assertEquals(0x80000000, ((ColorDrawable) content.getBackground()).getColor());
    }

    @Test
    public void noticeDialogCommitOpensTheNotificationSettingsAndCloseDismisses() {
        Activity activity = UnityTestActivityTest.start();
        GlobalNoticePermDialog dialog = new GlobalNoticePermDialog(activity, new NoticePermissionDialog.Params("Notices", "Allow notices?"));
        dialog.show();
        // Commit starts the app-notification settings screen with this package as
        // EXTRA_APP_PACKAGE, and it dismisses the dialog.
        dialog.findViewById(ResourceUtils.getResourceId(activity, "btn_commit")).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertFalse(dialog.isShowing());

        dialog = new GlobalNoticePermDialog(activity, new NoticePermissionDialog.Params("Notices", "Allow notices?"));
        dialog.show();
        // Close only dismisses; no activity is started.
        dialog.findViewById(ResourceUtils.getResourceId(activity, "iv_close_btn")).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void huaweiButtonLogsInTheHuaweiIdThroughTheBackEnd() throws Exception {
        Activity activity = UnityTestActivityTest.start();
        Answers answers = new Answers();
        // The button is added to the activity's content view before it is clicked. The click logs
        // in through the back end, answering "success 1" with loginAccount=hw_test_user and
        // setting the user type to HUAWEI_TYPE.
        HuaweiAuthorizedLoginBtn button = new HuaweiAuthorizedLoginBtn(activity, new PrivacyLoginPresenter(), answers);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button);
        button.performClick();
        Backend.until(() -> answers.got.size() == 1);
        assertTrue(answers.got.get(0), answers.got.get(0).startsWith("success 1") && answers.got.get(0).contains("loginAccount=hw_test_user"));
        assertEquals(UserType.HUAWEI_TYPE, UserInformation.getInstance().getCurUserType());
    }
}
