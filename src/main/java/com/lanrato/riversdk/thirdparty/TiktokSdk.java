package com.lanrato.riversdk.thirdparty;

import com.lanrato.riversdk.callback.EventTrackCallback;
import com.tiktok.TikTokBusinessSdk;

import org.json.JSONObject;

import java.util.Map;

/**
 * The SDK's wrapper of the TikTok business SDK: an event goes with its parameters as properties.
 */
public class TiktokSdk implements SdkManager.EventSdk {

    @Override
    public void trackEvent(String eventName, Map<String, Object> eventParams, EventTrackCallback callback) {
        TikTokBusinessSdk.trackEvent(eventName, new JSONObject(eventParams));
        if (callback != null) {
            callback.onEventTrackSuccess(SdkManager.result(eventName));
        }
    }
}
