package com.lanrato.riversdk.analytics;

import java.util.Map;

/**
 * Told whether an analytics channel took a tracked event.
 */
public interface AnalyticsListener {

    void onEventTrackSuccess(Map<String, String> data);

    void onEventTrackFailure(Map<String, String> error);
}
