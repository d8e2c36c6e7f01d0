package com.lanrato.riversdk.login;

import android.app.Activity;
import android.os.Bundle;

import com.lanrato.riversdk.base.callback.AdChannelCallback;
import com.lanrato.riversdk.base.net.ResponseCallback;
import com.lanrato.riversdk.core.RiverSDKApi;
import com.lanrato.riversdk.core.login.model.UserType;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.request.ServerRequester;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Third-party login: the sign-in service's token goes to the back end's login path for that
 * service; the account it answers is kept as an auto-login keeps it.
 */
public class BaseLoginManager {

    /**
     * Logs in with the sign-in's result; userType is sent as the login's user type (extra, the
     * caller's data, is not sent). A refusal reaches onFailure with the back end's result and msg,
     * no answer onError.
     */
    public void handleLoginResult(final Activity activity, final UserType userType, DataBundle extra,
                                  LoginResult loginResult, final AdChannelCallback<Map<String, String>> callback) {
        Bundle bundle = new Bundle();
        bundle.putString("token", loginResult.getToken());
        bundle.putString("userType", userType.name());
        ServerRequester.getInstance().post(activity, loginResult.getUrl(), RequestEntity.obtain(bundle),
                new ResponseCallback<JSONObject>() {
                    @Override
                    public void callbackSuccess(JSONObject result) {
                        JSONObject data = result.optJSONObject("data");
                        String msg = result.optString("msg");
                        if (result.optInt("result") != 1 || data == null) {
                            callback.onFailure(result.optInt("result"), msg);
                            return;
                        }
                        RiverSDKApi.keepLogin(data);
                        onLoginSuccess(activity, userType, msg, data, callback);
                    }

                    @Override
                    public void callbackError(String error) {
                        callback.onError(0, error);
                    }
                });
    }

    public void logout(Activity activity, int statusCode) {
        UserInformation.getInstance().logout();
    }

    /** Answers the kept account under the keys the game reads. */
    public void onLoginSuccess(Activity activity, UserType userType, String msg, JSONObject result,
                               AdChannelCallback<Map<String, String>> callback) {
        UserInformation user = UserInformation.getInstance();
        Map<String, String> map = new HashMap<>();
        map.put("userId", user.getUserId());
        map.put("sign", user.getSign());
        map.put("timeStamp", user.getTimeStamp());
        map.put("loginAccount", user.getLoginAccount());
        callback.onSuccess(1, map);
    }
}
