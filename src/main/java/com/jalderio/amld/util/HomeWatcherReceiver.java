/*
 * Listens for the system broadcast that closes system dialogs and reads its "reason" extra:
 * "homekey" calls onHomePressed and "recentapps" calls onHomeLongPressed. Other reasons are
 * ignored. startWatch registers the receiver on the context given at construction, and stopWatch
 * must follow on that same context; unregistering a receiver that is not registered throws
 * IllegalArgumentException.
 */
package com.jalderio.amld.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches the system-dialog broadcast that Home and Recents send, and tells the listener.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    public interface OnHomePressedListener {
        void onHomePressed();

        void onHomeLongPressed();
    }

    private static final String KEY_REASON = "reason";
    private static final String REASON_HOME_KEY = "homekey";
    private static final String REASON_RECENT_APPS = "recentapps";

    private final Context mContext;
    private OnHomePressedListener mListener;

    public HomeWatcherReceiver(Context context) {
        mContext = context;
    }

    public void setOnHomePressedListener(OnHomePressedListener listener) {
        mListener = listener;
    }

    public void startWatch() {
        mContext.registerReceiver(this, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        mContext.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String reason = intent.getStringExtra(KEY_REASON);
        // A broadcast that arrives before a listener is set, or without a reason, is dropped.
        if (mListener == null || reason == null) {
            return;
        }
        if (REASON_HOME_KEY.equals(reason)) {
            mListener.onHomePressed();
        } else if (REASON_RECENT_APPS.equals(reason)) {
            mListener.onHomeLongPressed();
        }
    }
}
