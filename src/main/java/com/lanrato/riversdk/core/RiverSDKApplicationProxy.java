package com.lanrato.riversdk.core;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application for the SDK's parts that have no Context of their own.
 */
public class RiverSDKApplicationProxy {

    private static Application application;

    public static void onCreate(Application app) {
        application = app;
    }

    public static Context getContext() {
        return application;
    }
}
