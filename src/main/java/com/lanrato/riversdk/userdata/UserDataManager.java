package com.lanrato.riversdk.userdata;

import android.app.Activity;

import com.lanrato.riversdk.core.model.UserInformation;

/**
 * What the SDK keeps of the logged-in user.
 */
public class UserDataManager {

    /** How the kept account logged in (a UserType name), or null with no account kept. */
    public static String getUserType(Activity activity) {
        UserInformation user = UserInformation.getInstance();
        return user.isLogin() ? user.getCurUserType().name() : null;
    }
}
