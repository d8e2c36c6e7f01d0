/*
 * Stand-in for the AppsFlyer SDK's request listener
 * (com.appsflyer.attribution.AppsFlyerRequestListener): told whether an event was taken.
 */
package com.appsflyer.attribution;

public interface AppsFlyerRequestListener {

    void onSuccess();

    void onError(int code, String description);
}
