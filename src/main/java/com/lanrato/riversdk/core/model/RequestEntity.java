/*
 * Builds a fresh map for each request. The SDK's identifying fields from SDKInformation go in
 * first, then each non-null bundle entry, converted with String.valueOf.
 */
package com.lanrato.riversdk.core.model;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The parameters of a request to the SDK's back end: the SDK's public parameters, then the
 * request's own.
 */
public class RequestEntity {

    public static Map<String, String> obtain(Bundle bundle) {
        SDKInformation info = SDKInformation.getInstance();
        Map<String, String> params = new HashMap<>();
        params.put("pid", info.getPid());
        params.put("gid", info.getGid());
        params.put("gameId", info.getLocalConfig().getStringData("PRODUCTID"));
        params.put("gameCode", info.getLocalConfig().getStringData("GAMECODE"));
        params.put("deviceId", info.getDeviceId());
        params.put("language", info.getLanguage());
        params.put("os", "android");
        // Whole seconds, truncated: 12345 ms gives "12".
        params.put("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
        if (bundle != null) {
            // These go in after the public fields, so a bundle key such as "language" or
            // "timeStamp" replaces the public value; a null bundle value is skipped and leaves the
            // public value.
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value != null) params.put(key, String.valueOf(value));
            }
        }
        return params;
    }
}
