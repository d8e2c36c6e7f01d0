package com.lanrato.riversdk.common.utils;

import android.app.Activity;
import android.widget.Toast;

/** Short notes to the user. */
public class ToastUtil {

    /** Shows the text over the activity; nothing without one. */
    public static void toastByData(Activity activity, String text) {
        if (activity == null) return;
        activity.runOnUiThread(() -> Toast.makeText(activity, text, Toast.LENGTH_LONG).show());
    }
}
