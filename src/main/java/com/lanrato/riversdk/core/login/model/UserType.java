package com.lanrato.riversdk.core.login.model;

import com.lanrato.riversdk.component.core.model.PlatformInfo;

/**
 * How a user logged in.
 */
public enum UserType {
    NULL_TYPE,
    NORMAL_TYPE,
    GOOGLE_TYPE,
    FACEBOOK_TYPE,
    PGS_TYPE,
    HUAWEI_TYPE;

    /** The type stored under its name, or NULL_TYPE for an unknown name. */
    public static UserType toUserType(String name) {
        for (UserType type : values()) {
            if (type.name().equals(name)) return type;
        }
        return NULL_TYPE;
    }

    /** The platform an account of this type signs in through; null for the SDK's own accounts. */
    public PlatformInfo.Platform getPlatform() {
        return null;
    }
}
