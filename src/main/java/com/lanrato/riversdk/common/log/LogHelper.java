/*
 * Thin static wrappers over android.util.Log under the caller's tag, plus saveLogMode, which
 * stores the log mode in the "riversdk" shared preferences.
 */
package com.lanrato.riversdk.common.log;

import android.content.Context;
import android.util.Log;

/**
 * The SDK's log, under its own tags.
 */
public class LogHelper {

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /** Keeps the log mode (1: on) on disk. */
    public static void saveLogMode(Context context, int mode) {
        // apply writes to disk in the background, while the in-memory preferences change at once.
        context.getSharedPreferences("riversdk", Context.MODE_PRIVATE).edit().putInt("logMode", mode).apply();
    }
}
