/*
 * Passes the parameter map unchanged to AppsFlyer's logEvent with the application context.
 * AppsFlyer's later answer goes through the listener. Success gives a map holding only eventName.
 * An error adds the code and message to that map. With a null callback nothing is reported.
 * SdkManager's constructor makes the instance it uses.
 */
package com.lanrato.riversdk.thirdparty;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.attribution.AppsFlyerRequestListener;
import com.lanrato.riversdk.callback.EventTrackCallback;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;

import java.util.Map;

/**
 * The SDK's wrapper of AppsFlyer: an event is logged with its parameters, and AppsFlyer's answer
 * reaches the callback.
 */
public class AppsFlyerSdk implements SdkManager.EventSdk {

    @Override
    public void trackEvent(final String eventName, Map<String, Object> eventParams, final EventTrackCallback callback) {
        AppsFlyerLib.getInstance().logEvent(RiverSDKApplicationProxy.getContext(), eventName, eventParams,
                new AppsFlyerRequestListener() {
                    @Override
                    public void onSuccess() {
                        if (callback != null) {
                            callback.onEventTrackSuccess(SdkManager.result(eventName));
                        }
                    }

                    @Override
                    public void onError(int code, String description) {
                        if (callback != null) {
                            // result returns a fresh map each time, so adding keys here is fine.
                            // For example, code 5 with message "x" gives {eventName, code "5", msg
                            // "x"}.
                            Map<String, String> error = SdkManager.result(eventName);
                            error.put("code", String.valueOf(code));
                            error.put("msg", description);
                            callback.onEventTrackFailure(error);
                        }
                    }
                });
    }
}
