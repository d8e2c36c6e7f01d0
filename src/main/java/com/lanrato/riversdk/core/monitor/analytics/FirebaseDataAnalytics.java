/*
 * Sends events to Firebase Analytics by copying the parameter map into a Bundle of strings; no
 * result is ever passed back to a listener.
 */
package com.lanrato.riversdk.core.monitor.analytics;

import android.os.Bundle;

import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.analytics.AnalyticsListener;
import com.lanrato.riversdk.analytics.DataAnalytics;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

class FirebaseDataAnalytics implements DataAnalytics{
    @Override
    public void trackEvent(String eventName, Map<String, Object> eventParams) {
        // The FirebaseAnalytics instance is looked up on every call from the SDK's stored context.
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(RiverSDKApplicationProxy.getContext());

        Bundle bundle=new Bundle();
        for (Map.Entry<String, Object> entry : eventParams.entrySet()) {
            // Null values are skipped, and every other value goes through String.valueOf, so a
            // parameter of 3 arrives as "3".
            if (entry.getValue() != null) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        firebaseAnalytics.logEvent(eventName,bundle);

    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> eventParams, AnalyticsListener listener) {
        // firebase 不回调上报结果
        trackEvent(eventName,eventParams);
    }

    @Override
    public String getName() {
        return "Firebase";
    }
}
