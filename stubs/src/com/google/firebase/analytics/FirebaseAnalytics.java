/*
 * Stand-in for Firebase Analytics (com.google.firebase.analytics.FirebaseAnalytics), which is not
 * rebuilt. It records each event it is sent with the Bundle's parameters, and prints it as one
 * line "FirebaseAnalytics logEvent <name> {key=value, ...}".
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class FirebaseAnalytics {

    /** The events logged so far, as "<name> {key=value, ...}". */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    private static FirebaseAnalytics instance;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> values = new TreeMap<>();
        if (params != null) {
            for (String key : params.keySet()) values.put(key, params.get(key));
        }
        EVENTS.add(name + " " + values);
        System.out.println("FirebaseAnalytics logEvent " + name + " " + values);
    }
}
