package com.lanrato.riversdk.core.monitor;

import android.view.View;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.monitor.interceptor.TrackNetworkInterceptor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's tracking: clicks on its screens, and the filters of the network requests it leaves
 * out.
 */
public class RiverDataMonitor {

    private static final String TAG = "RiverDataMonitor";
    private static final RiverDataMonitor INSTANCE = new RiverDataMonitor();

    private final List<TrackNetworkInterceptor> trackNetworkInterceptors = new CopyOnWriteArrayList<>();

    public static RiverDataMonitor getInstance() {
        return INSTANCE;
    }

    /** A click on a view of an SDK screen, logged under the screen's and the view's tags. */
    public void trackViewClick(View screen, View view) {
        LogHelper.i(TAG, "click " + screen.getTag() + "/" + view.getTag());
    }

    public void addTrackNetworkInterceptor(TrackNetworkInterceptor interceptor) {
        trackNetworkInterceptors.add(interceptor);
    }
}
