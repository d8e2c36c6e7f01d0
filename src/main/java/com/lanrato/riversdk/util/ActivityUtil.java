package com.lanrato.riversdk.util;

import android.app.Activity;
import android.app.Dialog;

public class ActivityUtil {

    /** The current time in seconds. */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** True while the activity can still show windows. */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** True while the activity can still show windows. */
    public static boolean isActivityAvailable(Activity activity) {
        return isActivityAlive(activity);
    }

    /** True when the context is an activity. */
    public static boolean isActivityContext(android.content.Context context) {
        return context instanceof Activity;
    }

    /** Dismisses a showing dialog; one whose window is already gone is left alone. */
    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /** True while the activity can still show windows. */
    public static boolean isValid(Activity activity) {
        return isActivityAlive(activity);
    }

    /** Ends the app: its process goes, and with it every activity. */
    public static void exitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
