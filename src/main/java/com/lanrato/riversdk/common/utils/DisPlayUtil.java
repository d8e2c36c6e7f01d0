/*
 * Screen helpers: isScreenPortrait compares the configuration's orientation with portrait, and
 * dpToPx scales dp by density and rounds, so 3 dp at density 2.75 gives 8.
 */
package com.lanrato.riversdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

public class DisPlayUtil {

    public static boolean isScreenPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /** dp in pixels of the context's screen. */
    public static int dpToPx(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
