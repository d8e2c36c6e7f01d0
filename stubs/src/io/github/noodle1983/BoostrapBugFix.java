/*
 * Stand-in for the native hot-update library's start-up fix (io.github.noodle1983.BoostrapBugFix).
 * There is no native player here, so it only logs.
 */
package io.github.noodle1983;

import android.content.Context;
import android.util.Log;

public class BoostrapBugFix {

    public static void Fix(Context context) {
        Log.i("Boostrap", "Fix " + context.getPackageName());
    }
}
