package com.lanrato.riversdk.core.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.login.model.UserType;

import java.util.Locale;

/**
 * The logged-in account, kept on disk so that the next start's auto-login finds it again.
 */
public class UserInformation {

    private static final String PREFS = "riversdk_user";
    private static final UserInformation INSTANCE = new UserInformation();

    private Boolean firstRun;

    public static UserInformation getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs() {
        return RiverSDKApplicationProxy.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private String get(String key) {
        return prefs().getString(key, "");
    }

    public boolean isLogin() {
        return prefs().getBoolean("login", false);
    }

    public String getLoginAccount() {
        return get("loginAccount");
    }

    public String getUserId() {
        return get("userId");
    }

    public String getSign() {
        return get("sign");
    }

    public String getTimeStamp() {
        return get("timeStamp");
    }

    public UserType getCurUserType() {
        return UserType.toUserType(get("userType"));
    }

    public String getServerId() {
        return get("serverId");
    }

    public String getRoleId() {
        return get("roleId");
    }

    public String getRoleName() {
        return get("roleName");
    }

    public String getRoleLevel() {
        return get("roleLevel");
    }

    /** Whether the logged-in user has entered a game server (the game reported a role). */
    public boolean inGameServer() {
        String serverId = getServerId();
        return isLogin() && serverId != null && !serverId.isEmpty();
    }

    /** Keeps the role the game last reported. */
    public void saveRole(String serverId, String roleId, String roleName, String roleLevel) {
        prefs().edit().putString("serverId", serverId).putString("roleId", roleId).putString("roleName", roleName)
                .putString("roleLevel", roleLevel).apply();
    }

    /** Whether this run of the game is the first on the device. */
    public synchronized boolean getFirstRunFlag() {
        if (firstRun == null) {
            firstRun = !prefs().getBoolean("started", false);
            prefs().edit().putBoolean("started", true).apply();
        }
        return firstRun;
    }

    /** The language the app runs in. */
    public String getAppLanguage() {
        return Locale.getDefault().toLanguageTag();
    }

    /** Keeps a login; the account stays known after a logout, for the next auto-login. */
    public void saveLogin(String loginAccount, String userId, String sign, String timeStamp, UserType userType) {
        prefs().edit().putBoolean("login", true).putString("loginAccount", loginAccount).putString("userId", userId)
                .putString("sign", sign).putString("timeStamp", timeStamp).putString("userType", userType.name()).apply();
    }

    /** Logs the user out: the session's sign goes, the account stays known. */
    public void logout() {
        prefs().edit().putBoolean("login", false).remove("sign").remove("timeStamp").apply();
    }
}
