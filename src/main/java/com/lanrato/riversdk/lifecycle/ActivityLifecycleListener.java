package com.lanrato.riversdk.lifecycle;

import android.app.Activity;
import android.content.Intent;

/**
 * A part of the SDK that follows the host activity's lifecycle; RiverSDKApi forwards each call.
 */
public interface ActivityLifecycleListener {
    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onRestart(Activity activity);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onNewIntent(Activity activity, Intent intent);
}
