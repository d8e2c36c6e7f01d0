/*
 * One shared instance. The two-argument trackEvent passes a null callback. It is not in
 * SdkManager's map, so callers reach it through getInstance.
 */
package com.lanrato.riversdk.thirdparty;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.lanrato.riversdk.callback.EventTrackCallback;

import java.util.Map;

/**
 * The SDK's wrapper of Adjust: an event goes with its parameters as callback parameters.
 */
public class AdjustSdk implements SdkManager.EventSdk {

    private static final AdjustSdk INSTANCE = new AdjustSdk();

    public static AdjustSdk getInstance() {
        return INSTANCE;
    }

    public void trackEvent(String eventName, Map<String, Object> eventParams) {
        trackEvent(eventName, eventParams, null);
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> eventParams, EventTrackCallback callback) {
        AdjustEvent event = new AdjustEvent(eventName);
        for (Map.Entry<String, Object> entry : eventParams.entrySet()) {
            // Null values are dropped rather than sent as the text "null".
            if (entry.getValue() != null) {
                event.addCallbackParameter(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        Adjust.trackEvent(event);
        // Success is reported as soon as Adjust.trackEvent returns; there is no failure path.
        if (callback != null) {
            callback.onEventTrackSuccess(SdkManager.result(eventName));
        }
    }
}
