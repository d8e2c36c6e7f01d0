/*
 * Adapts the DataAnalytics interface to the Adjust SDK singleton, passing events straight through
 * and relaying its success or failure callback to an optional AnalyticsListener.
 */
package com.lanrato.riversdk.core.monitor.analytics;

import com.lanrato.riversdk.thirdparty.AdjustSdk;
import com.lanrato.riversdk.callback.EventTrackCallback;
import com.lanrato.riversdk.analytics.AnalyticsListener;
import com.lanrato.riversdk.analytics.DataAnalytics;

import java.util.Map;

class AdjustDataAnalytics implements DataAnalytics {

    @Override
    public void trackEvent(String eventName, Map<String, Object> eventParams) {
        AdjustSdk.getInstance().trackEvent(eventName, eventParams);
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> eventParams,
                           final AnalyticsListener listener) {
        AdjustSdk.getInstance().trackEvent(eventName, eventParams, new EventTrackCallback() {
            @Override
            public void onEventTrackSuccess(Map<String, String> data) {
                // A null listener is allowed; the event is still sent and only the result is
                // dropped.
                if (listener != null) {
                    listener.onEventTrackSuccess(data);
                }
            }

            @Override
            public void onEventTrackFailure(Map<String, String> error) {
                if (listener != null) {
                    listener.onEventTrackFailure(error);
                }
            }
        });
    }
    
    @Override
    public String getName() {
        // Fixed name that tells this backend apart from the other DataAnalytics implementations.
        return "Adjust";
    }
}
