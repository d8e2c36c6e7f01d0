/*
 * Sends one event to each of the four channels in the fixed list, in list order, and passes the
 * same params map to each.
 */
package com.lanrato.riversdk.core.monitor.analytics;

import com.lanrato.riversdk.analytics.DataAnalytics;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The analytics channels the SDK runs; a tracked event goes to each.
 */
public class DataAnalyticsManager {

    /**
     * Arrays.asList gives a fixed-size list, and the channels are created once, when this class is
     * first loaded.
     */
    private static final List<DataAnalytics> CHANNELS = Arrays.asList(new AppsFlyerDataAnalytics(),
            new AdjustDataAnalytics(), new FirebaseDataAnalytics(), new TiktokDataAnalytics());

    public static void trackEvent(String eventName, Map<String, Object> eventParams) {
        for (DataAnalytics channel : CHANNELS) {
            channel.trackEvent(eventName, eventParams);
        }
    }
}
