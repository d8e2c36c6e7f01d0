/*
 * Stand-in for the Adjust SDK's entry point (com.adjust.sdk.Adjust), which is not rebuilt. It
 * records each event it is sent with its callback parameters, and prints it as one line
 * "Adjust trackEvent <token> {key=value, ...}".
 */
package com.adjust.sdk;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Adjust {

    /** The events tracked so far, as "<token> {key=value, ...}". */
    public static final List<String> EVENTS = new CopyOnWriteArrayList<>();

    public static void trackEvent(AdjustEvent event) {
        Map<String, String> values = new TreeMap<>(event.callbackParameters);
        EVENTS.add(event.eventToken + " " + values);
        System.out.println("Adjust trackEvent " + event.eventToken + " " + values);
    }
}
