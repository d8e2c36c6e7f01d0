/*
 * Stand-in for Firebase Remote Config (com.google.firebase.remoteconfig.FirebaseRemoteConfig),
 * which is not rebuilt. Its server cannot be had, so no values are fetched: a key answers "", as
 * the real one does for a key that has no value.
 */
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {

    private final Map<String, String> values = new HashMap<>();

    public String getString(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
