/*
 * Stand-in for the AppsFlyer SDK (com.appsflyer.AppsFlyerLib), which is not rebuilt. It records
 * each event it is sent with its values, prints it as one line
 * "AppsFlyerLib logEvent <name> {key=value, ...}", and tells the listener it was taken.
 */
package com.appsflyer;

import android.content.Context;

import com.appsflyer.attribution.AppsFlyerRequestListener;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppsFlyerLib {

    /** The events logged so far, as "<name> {key=value, ...}". */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues,
                         AppsFlyerRequestListener listener) {
        Map<String, Object> values = new TreeMap<>();
        if (eventValues != null) values.putAll(eventValues);
        EVENTS.add(eventName + " " + values);
        System.out.println("AppsFlyerLib logEvent " + eventName + " " + values);
        if (listener != null) listener.onSuccess();
    }
}
