/*
 * Stand-in for the TikTok business SDK (com.tiktok.TikTokBusinessSdk), which is not rebuilt. It
 * records each event it is sent with its properties, and prints it as one line
 * "TikTokBusinessSdk trackEvent <name> {key=value, ...}".
 */
package com.tiktok;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class TikTokBusinessSdk {

    /** The events tracked so far, as "<name> {key=value, ...}". */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    public static void trackEvent(String event, JSONObject properties) {
        Map<String, Object> values = new TreeMap<>();
        if (properties != null) {
            for (Iterator<String> keys = properties.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, properties.opt(key));
            }
        }
        EVENTS.add(event + " " + values);
        System.out.println("TikTokBusinessSdk trackEvent " + event + " " + values);
    }
}
