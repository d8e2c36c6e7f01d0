/*
 * Stand-in for the native hot-update library's Java side (io.github.noodle1983.Boostrap). The
 * real one swaps Unity's native libraries for patched ones under the files directory; there is no
 * native player here, so it only logs the folder it was given.
 */
package io.github.noodle1983;

import android.util.Log;

public class Boostrap {

    public static void InitNativeLibBeforeUnityPlay(String filesDir) {
        Log.i("Boostrap", "InitNativeLibBeforeUnityPlay " + filesDir);
    }
}
