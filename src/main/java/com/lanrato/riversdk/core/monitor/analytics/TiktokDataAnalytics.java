/*
 * Adapts DataAnalytics to TikTok the same way as the AppsFlyer adapter, routing each event through
 * SdkManager with TiktokSdk.class. The success or failure callback is relayed to an optional
 * AnalyticsListener.
 */
package com.lanrato.riversdk.core.monitor.analytics;

import com.lanrato.riversdk.thirdparty.SdkManager;
import com.lanrato.riversdk.thirdparty.TiktokSdk;
import com.lanrato.riversdk.callback.EventTrackCallback;
import com.lanrato.riversdk.analytics.AnalyticsListener;
import com.lanrato.riversdk.analytics.DataAnalytics;

import java.util.Map;

/**
 * Unlike the other adapters in this package, this class is public.
 */
public class TiktokDataAnalytics implements DataAnalytics {
    @Override
    public void trackEvent(String eventName, Map<String, Object> eventParams) {
        SdkManager.getInstance().trackEvent(TiktokSdk.class, eventName, eventParams);
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> eventParams,
                           final AnalyticsListener listener) {
        SdkManager.getInstance().trackEvent(TiktokSdk.class, eventName, eventParams, new EventTrackCallback() {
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
        return "Tiktok";
    }
}
