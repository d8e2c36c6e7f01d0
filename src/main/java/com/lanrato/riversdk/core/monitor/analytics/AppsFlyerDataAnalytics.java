/*
 * Adapts DataAnalytics to AppsFlyer. Each event goes through SdkManager with AppsFlyerSdk.class as
 * the target, instead of a direct SDK call as in the Adjust adapter. The success or failure
 * callback is relayed to an optional AnalyticsListener.
 */
package com.lanrato.riversdk.core.monitor.analytics;

import com.lanrato.riversdk.thirdparty.AppsFlyerSdk;
import com.lanrato.riversdk.thirdparty.SdkManager;
import com.lanrato.riversdk.callback.EventTrackCallback;
import com.lanrato.riversdk.analytics.AnalyticsListener;
import com.lanrato.riversdk.analytics.DataAnalytics;

import java.util.Map;

class AppsFlyerDataAnalytics implements DataAnalytics {

    @Override
    public void trackEvent(String eventName, Map<String, Object> eventParams) {
        SdkManager.getInstance().trackEvent(AppsFlyerSdk.class, eventName, eventParams);
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> eventParams,
                           final AnalyticsListener listener) {
        SdkManager.getInstance().trackEvent(AppsFlyerSdk.class, eventName, eventParams, new EventTrackCallback() {
            @Override
            public void onEventTrackSuccess(Map<String, String> data) {
                // With a null listener the event is still tracked; only the result is discarded.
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
        return "AppsFlyer";
    }
}
