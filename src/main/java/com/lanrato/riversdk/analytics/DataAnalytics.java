package com.lanrato.riversdk.analytics;

import java.util.Map;

/**
 * An analytics channel the SDK hands its tracked events to.
 */
public interface DataAnalytics {

    void trackEvent(String eventName, Map<String, Object> eventParams);

    void trackEvent(String eventName, Map<String, Object> eventParams, AnalyticsListener listener);

    String getName();
}
