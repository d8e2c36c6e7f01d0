/*
 * Routes a login by user type. For Google, Facebook and Huawei, it takes the token that service's
 * sign-in library currently holds and passes it, with the back end's login URL from ServerUrls, to
 * the inherited handleLoginResult, which posts it and answers the callback. PGS goes through its
 * own login objects, and any other type fails at once. The two track methods send a named event
 * with a parameter map to RiverDataMonitor.
 */
package com.lanrato.riversdk.presenter;

import android.app.Activity;

import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.huawei.hms.support.account.AccountAuthManager;
import com.lanrato.riversdk.auth.PgsLoginApi;
import com.lanrato.riversdk.auth.PgsLoginManager;
import com.lanrato.riversdk.base.callback.AdChannelCallback;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.monitor.constants.EventName;
import com.lanrato.riversdk.login.BaseLoginManager;
import com.lanrato.riversdk.login.LoginResult;
import com.lanrato.riversdk.url.ServerUrls;

import java.util.HashMap;
import java.util.Map;

/**
 * The login screens' logic: a third-party login through its sign-in service and the back end,
 * and the screens' tracking.
 */
public class PrivacyLoginPresenter extends BaseLoginManager {

    /**
     * Each token is read from state the library already holds, not requested here, so the
     * service's own sign-in has to come before this call.
     */
    public void login(Activity activity, UserType userType, DataBundle extra, AdChannelCallback<Map<String, String>> callback) {
        switch (userType) {
            case GOOGLE_TYPE:
                handleLoginResult(activity, userType, extra, new LoginResult(ServerUrls.INSTANCE.getGoogleLoginUrl(),
                        GoogleSignIn.getLastSignedInAccount(activity).getIdToken()), callback);
                break;
            case FACEBOOK_TYPE:
                handleLoginResult(activity, userType, extra, new LoginResult(ServerUrls.INSTANCE.getFacebookLoginUrl(),
                        AccessToken.getCurrentAccessToken().getToken()), callback);
                break;
            case HUAWEI_TYPE:
                handleLoginResult(activity, userType, extra, new LoginResult(ServerUrls.INSTANCE.getHwLoginUrl(),
                        AccountAuthManager.getAuthResult().getIdToken()), callback);
                break;
            case PGS_TYPE:
                // PGS starts its login and then hands the callback to PgsLoginManager;
                // handleLoginResult is not used for this type.
                PgsLoginApi.INSTANCE.login(activity);
                PgsLoginManager.INSTANCE.loginWithPgs(activity, callback);
                break;
            // Any other user type reaches onFailure with code 0 and the type's name in the
            // message, and nothing is posted.
            default:
                callback.onFailure(0, "no login for " + userType);
        }
    }

    /**
     * The login type goes as the "type" parameter of a CALL_LOGIN event under "login".
     */
    public void trackCallLogin(String type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        RiverDataMonitor.getInstance().trackEvent("login", EventName.CALL_LOGIN, params);
    }

    /**
     * Records a step of the privacy screen, with its URL, as a SHOW_KOREA_PPRIVACY event under
     * "privacy".
     */
    public void trackPrivacyEvent(String step, String url) {
        Map<String, Object> params = new HashMap<>();
        params.put("step", step);
        params.put("url", url);
        RiverDataMonitor.getInstance().trackEvent("privacy", EventName.SHOW_KOREA_PPRIVACY, params);
    }
}
