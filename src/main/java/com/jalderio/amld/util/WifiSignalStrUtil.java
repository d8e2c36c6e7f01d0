/*
 * Reports Wi-Fi signal strength as a level from 0 to 3, computed from the connection's RSSI.
 */
package com.jalderio.amld.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.unity3d.player.UnityPlayer;

public class WifiSignalStrUtil {

    /**
     * Looked up once from the application context and reused on later calls.
     */
    private static WifiManager wifiManager;
    private static WifiInfo wifiInfo;

    public static int GetWifiSignalStr()
    {
        int level = 0;
        if (wifiManager == null)
        {
            // Returns 0 when no Unity activity exists yet, the same value as the weakest signal.
            if (UnityPlayer.currentActivity == null)
            {
                return level;
            }
            wifiManager = (WifiManager) UnityPlayer.currentActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        }
        wifiInfo= wifiManager.getConnectionInfo();
        // calculateSignalLevel buckets RSSI into 4 levels, 0 to 3, with 3 for the strongest
        // signal.
        return  WifiManager.calculateSignalLevel(wifiInfo.getRssi(),4);
    }

}
