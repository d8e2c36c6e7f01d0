package com.lanrato.riversdk.core.login.model;

/**
 * How a user logged in.
 */
public enum UserType {
    NULL_TYPE,
    NORMAL_TYPE;

    /** The type stored under its name, or NULL_TYPE for an unknown name. */
    public static UserType toUserType(String name) {
        for (UserType type : values()) {
            if (type.name().equals(name)) return type;
        }
        return NULL_TYPE;
    }
}
