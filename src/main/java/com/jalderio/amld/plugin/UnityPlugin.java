package com.jalderio.amld.plugin;

import android.content.Context;
import android.os.Handler;

/**
 * Entry point that Unity's C# calls. Unity posts its SDK requests to sdkHandler, which
 * UnityTestActivity sets in onCreate.
 */
public class UnityPlugin {

    public static Handler sdkHandler;

    public static String GetAppname(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Reports a special permission's result to Unity as "name;1" when granted and "name;0"
     * otherwise.
     */
    public static void onGetSpecialPermission(String permission, boolean granted) {
        PluginCallback.Sendunity3dSpecialPermission(permission + ";" + (granted ? 1 : 0));
    }
}
