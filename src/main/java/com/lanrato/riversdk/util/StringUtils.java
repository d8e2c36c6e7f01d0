package com.lanrato.riversdk.util;

import org.json.JSONObject;

public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    /** True for a name with a non-blank character. */
    public static boolean isValidName(String s) {
        return !isBlank(s);
    }

    public static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    /** The value's text for a log line, or "null". */
    public static String toLogString(Object o) {
        return String.valueOf(o);
    }

    /** The JSON's text, or "null" for none. */
    public static String toJsonString(JSONObject json) {
        return json == null ? "null" : json.toString();
    }
}
