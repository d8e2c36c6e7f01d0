package com.lanrato.riversdk.windowstyle;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

/**
 * The look of an SDK screen that is not see-through: an opaque white page in an opaque window.
 */
public class WindowUtil {

    public static void applyWindowStyle(Activity activity, View view) {
        view.setBackgroundColor(Color.WHITE);
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }
}
