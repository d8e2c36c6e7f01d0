package com.lanrato.riversdk.core.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through per interval; clicks inside the interval go to
 * onClickTooFast.
 */
public abstract class OnAbortFastClickListener implements View.OnClickListener {

    private final int interval;
    private long lastClick = -1;

    public OnAbortFastClickListener(int interval) {
        this.interval = interval;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClick >= 0 && now - lastClick < interval) {
            onClickTooFast(v);
            return;
        }
        lastClick = now;
        onClickProxy(v);
    }

    public abstract void onClickProxy(View v);

    public abstract void onClickTooFast(View v);
}
