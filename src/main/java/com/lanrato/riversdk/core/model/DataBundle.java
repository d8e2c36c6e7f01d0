package com.lanrato.riversdk.core.model;

import java.util.HashMap;
import java.util.Map;

/**
 * String data by key: the SDK's configuration, or the data handed to one of its screens.
 */
public class DataBundle {

    private final Map<String, String> data = new HashMap<>();

    public String getStringData(String key) {
        return data.get(key);
    }

    public void putStringData(String key, String value) {
        data.put(key, value);
    }

    /** The value under the key as a boolean, or null when there is none. */
    public Boolean getBoolData(String key) {
        String value = data.get(key);
        return value == null ? null : Boolean.valueOf(value);
    }

    /** The value under the key as a boolean, or the default when there is none. */
    public boolean getBoolData(String key, boolean defaultValue) {
        Boolean value = getBoolData(key);
        return value == null ? defaultValue : value;
    }

    /** The value under the key as a number, or -1 when there is none. */
    public int getIntData(String key) {
        String value = data.get(key);
        return value == null ? -1 : Integer.parseInt(value);
    }
}
