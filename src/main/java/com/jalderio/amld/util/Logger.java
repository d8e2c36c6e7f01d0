/*
 * Writes verbose log lines under a single tag and can also forward each message to Unity.
 */
package com.jalderio.amld.util;

import android.util.Log;

import com.jalderio.amld.plugin.PluginCallback;

public class Logger {

    private static final String TAG = "amld";

    public static void d(String msg, boolean is_sendUnity)
    {
        Log.v(TAG, msg);
        if (is_sendUnity)
        {
            PluginCallback.Sendunity3dLog(msg);
        }
    }
    /**
     * Unlike the two-argument form, nothing is logged or sent when is_log is false, so is_log
     * gates both outputs.
     */
    public static void d(String msg, boolean is_sendUnity,boolean is_log)
    {
        if (is_log) {
            Log.v(TAG, msg);
            if (is_sendUnity) {
                PluginCallback.Sendunity3dLog(msg);
            }
        }
    }
}
