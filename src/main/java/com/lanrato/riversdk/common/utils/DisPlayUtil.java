package com.lanrato.riversdk.common.utils;

import android.app.Activity;
import android.content.res.Configuration;

public class DisPlayUtil {

    public static boolean isScreenPortrait(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }
}
