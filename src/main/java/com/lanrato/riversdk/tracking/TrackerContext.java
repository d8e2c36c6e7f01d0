package com.lanrato.riversdk.tracking;

import android.content.Context;

/** What the TCA event tracker runs in: the application. */
public class TrackerContext {

    private final Context appContext;

    public TrackerContext(Context context) {
        this.appContext = context == null ? null : context.getApplicationContext();
    }
}
