package com.lanrato.riversdk.core.monitor;

import android.content.Context;
import android.content.pm.PackageManager;

import com.lanrato.riversdk.core.RiverSDKApplicationProxy;
import com.lanrato.riversdk.core.monitor.analytics.DataAnalyticsManager;
import com.lanrato.riversdk.core.monitor.utils.TrackEventUtil;

import java.util.Map;
import java.util.UUID;

/**
 * The SDK's event tracking: an event goes, with the SDK's public parameters, its category and its
 * own parameters, to each analytics channel.
 */
public class RiverDataMonitor {

    private static final RiverDataMonitor INSTANCE = new RiverDataMonitor();

    /** One id for this run of the game. */
    private final String playId = UUID.randomUUID().toString();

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
}
