package com.lanrato.riversdk.core.monitor;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.View;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.monitor.analytics.DataAnalyticsManager;
import com.lanrato.riversdk.core.monitor.constants.EventName;
import com.lanrato.riversdk.core.monitor.interceptor.TrackNetworkInterceptor;
import com.lanrato.riversdk.core.monitor.utils.TrackEventUtil;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The SDK's event tracking: an event goes, with the SDK's public parameters, its category and its
 * own parameters, to each analytics channel. Also clicks on its screens, and the filters of the
 * network requests it leaves out.
 */
public class RiverDataMonitor {

    private static final String TAG = "RiverDataMonitor";
    private static final RiverDataMonitor INSTANCE = new RiverDataMonitor();

    /** One id for this run of the game. */
    private final String playId = UUID.randomUUID().toString();
    private final List<TrackNetworkInterceptor> trackNetworkInterceptors = new CopyOnWriteArrayList<>();

    public static RiverDataMonitor getInstance() {
        return INSTANCE;
    }

    public String getPlayId() {
        return playId;
    }

    /** The game's version name, or "" when the package cannot be read. */
    public String getGameVersion() {
        Context context = RiverSDKApplicationProxy.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public void trackEvent(String category, String eventName, Map<String, Object> params) {
        Map<String, Object> eventParams = TrackEventUtil.getPublicParams();
        eventParams.put("category", category);
        if (params != null) {
            eventParams.putAll(params);
        }
        DataAnalyticsManager.trackEvent(eventName, eventParams);
    }

    /** The privacy page was shown. */
    public void trackShowPrivacy() {
        trackEvent("privacy", EventName.SHOW_PPRIVACY);
    }

    public void trackEvent(String category, String eventName) {
        trackEvent(category, eventName, null);
    }

    /** A click on a view of an SDK screen, logged under the screen's and the view's tags. */
    public void trackViewClick(View screen, View view) {
        LogHelper.i(TAG, "click " + screen.getTag() + "/" + view.getTag());
    }

    public void addTrackNetworkInterceptor(TrackNetworkInterceptor interceptor) {
        trackNetworkInterceptors.add(interceptor);
    }
}
