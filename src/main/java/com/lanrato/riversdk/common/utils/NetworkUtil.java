/*
 * Reports the active network's kind by mapping ConnectivityManager's legacy network types to short
 * strings.
 */
package com.lanrato.riversdk.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The device's network.
 */
public class NetworkUtil {

    /** "wifi", "mobile" or "other" for the connected network, "none" without one. */
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reading the active network requires the ACCESS_NETWORK_STATE permission; a null result
        // means there is no default network.
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return "wifi";
            case ConnectivityManager.TYPE_MOBILE:
                return "mobile";
            // Every other type, such as ethernet or VPN, maps to "other".
            default:
                return "other";
        }
    }
}
