package com.lanrato.riversdk.core.monitor.constants;

import com.lanrato.riversdk.core.login.model.UserType;

/**
 * The name a login method is tracked under when the user picks it.
 */
public class CallLoginType {

    public static String get(UserType userType) {
        switch (userType) {
            case NORMAL_TYPE:
                return "account";
            case GOOGLE_TYPE:
                return "google";
            case FACEBOOK_TYPE:
                return "facebook";
            case PGS_TYPE:
                return "pgs";
            case HUAWEI_TYPE:
                return "huawei";
            default:
                return "";
        }
    }
}
