package com.lanrato.riversdk.core;

import android.app.Application;

/**
 * The SDK's Application; a game's Application extends it.
 */
public class RiverSDKApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        RiverSDKApplicationProxy.onCreate(this);
    }
}
