/*
 * One default Gson, made at class load, shared by every caller.
 */
package com.lanrato.riversdk.util;

import com.google.gson.Gson;

/**
 * The SDK's one Gson.
 */
public class GsonHolder {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
