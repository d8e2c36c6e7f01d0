/*
 * A single instance maps each wrapper class to its instance. The private constructor fills the map
 * with AppsFlyerSdk and TiktokSdk. trackEvent looks the wrapper up by class and forwards the
 * event. result builds the map both wrappers hand to callbacks.
 */
package com.lanrato.riversdk.thirdparty;

import com.lanrato.riversdk.callback.EventTrackCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The third-party SDKs the SDK runs, each under its wrapper's class.
 */
public class SdkManager {

    /** A wrapper of a third-party SDK that tracks events. */
    public interface EventSdk {
        void trackEvent(String eventName, Map<String, Object> eventParams, EventTrackCallback callback);
    }

    private static final SdkManager INSTANCE = new SdkManager();

    /**
     * Holds only the two entries put in the constructor, so the class passed to trackEvent must be
     * one of them; any other gives null from get.
     */
    private final Map<Class<? extends EventSdk>, EventSdk> sdks = new HashMap<>();

    private SdkManager() {
        sdks.put(AppsFlyerSdk.class, new AppsFlyerSdk());
        sdks.put(TiktokSdk.class, new TiktokSdk());
    }

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void trackEvent(Class<? extends EventSdk> sdk, String eventName, Map<String, Object> eventParams) {
        // Same as the four-argument form, with no callback.
        trackEvent(sdk, eventName, eventParams, null);
    }

    public void trackEvent(Class<? extends EventSdk> sdk, String eventName, Map<String, Object> eventParams,
                           EventTrackCallback callback) {
        sdks.get(sdk).trackEvent(eventName, eventParams, callback);
    }

    /**
     * A new mutable map on each call, so a caller may add its own keys.
     */
    static Map<String, String> result(String eventName) {
        Map<String, String> data = new HashMap<>();
        data.put("eventName", eventName);
        return data;
    }
}
