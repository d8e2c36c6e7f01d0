package com.lanrato.riversdk.callback;

import java.util.Map;

/**
 * Told whether a third-party SDK took a tracked event.
 */
public interface EventTrackCallback {

    void onEventTrackSuccess(Map<String, String> data);

    void onEventTrackFailure(Map<String, String> error);
}
