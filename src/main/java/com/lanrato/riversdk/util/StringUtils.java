package com.lanrato.riversdk.util;

import org.json.JSONObject;

public class StringUtils {

    public static boolean isNotEmpty(String s) {
        return s != null && !s.isEmpty();
    }

    /** The JSON's text, or "null" for none. */
    public static String toJsonString(JSONObject json) {
        return json == null ? "null" : json.toString();
    }
}
