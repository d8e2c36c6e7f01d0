/*
 * Writes one info log line per TCA event. The context and the stored tracker context are not read
 * when logging.
 */
package com.lanrato.riversdk.tracker;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.role.RoleData;
import com.lanrato.riversdk.tracking.TrackerContext;

/** Logs each game event the TCA engine is given, with the stage's role. */
public class EventTracker {

    private static final String TAG = "EventTracker";
    private final TrackerContext trackerContext;

    public EventTracker(TrackerContext trackerContext) {
        this.trackerContext = trackerContext;
    }

    public void track(Context context, Object stageData, String eventType, String eventName, String eventValue) {
        // Stage data that is not a RoleData, null included, logs role "none". For example, type a,
        // name b, value c and role 42 gives "tca event a/b/c role 42".
        String role = stageData instanceof RoleData ? ((RoleData) stageData).getRoleId() : "none";
        LogHelper.i(TAG, "tca event " + eventType + "/" + eventName + "/" + eventValue + " role " + role);
    }
}
