/*
 * Keeps the Application passed at start in a static field and, through lifecycle callbacks
 * registered on it, a weak reference to the activity most recently resumed. Until onCreate runs,
 * getContext returns null; RiverSDKApplication calls it from its own onCreate. The weak reference
 * lets a finished activity be collected even if no destroy callback clears it.
 */
package com.lanrato.riversdk.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Holds the application for the SDK's parts that have no Context of their own, and the activity
 * last resumed.
 */
public class RiverSDKApplicationProxy {

    private static Application application;
    /**
     * Starts as an empty reference, so getCurrentActivity returns null rather than throwing before
     * any activity resumes.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public static void onCreate(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
            @Override public void onActivityDestroyed(Activity activity) {
                // Cleared only when the destroyed activity is the one held, so destroying an older
                // activity after a newer one resumed leaves the newer in place.
                if (currentActivity.get() == activity) currentActivity = new WeakReference<>(null);
            }
        });
    }

    public static Context getContext() {
        return application;
    }

    /** The activity last resumed, while it is alive; else null. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }
}
