/*
 * Every public method ends in RiverDataMonitor.trackEvent under "custom_sdk_popup", on a map
 * started from TrackEventUtil.getSuitableMap. Except for the visit report, they all go through
 * track. Fields are put in a fixed order: the popup ids, event, event value and action id first,
 * then the method's own fields, then the caller's extra. A later key replaces an earlier one of
 * the same name. parseReportData turns a page's reportData into such an extra map.
 */
package com.lanrato.riversdk.tracker;

import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.monitor.constants.EventName;
import com.lanrato.riversdk.core.monitor.utils.TrackEventUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A popup's life to the analytics channels ("custom_sdk_popup"): preloading, shown, failed,
 * closed, and the page's own visit reports; each with the popup ids, the event and the TCA action
 * id, then the extra fields.
 */
public class PopupTracker {

    private static final String CATEGORY = "custom_sdk_popup";

    /**
     * Sent under VISIT straight to the monitor, so no popup ids, event or action id are added;
     * params must not be null.
     */
    public static void trackNotifyVisit(Map<String, Object> params) {
        Map<String, Object> all = TrackEventUtil.getSuitableMap();
        all.putAll(params);
        RiverDataMonitor.getInstance().trackEvent(CATEGORY, EventName.VISIT, all);
    }

    /** The page's "reportData" object, as fields for the popup's tracking events; null when it has none. */
    public static Map<String, Object> parseReportData(JSONObject popupData) {
        // A null popupData, a missing reportData or one that is not an object all give null.
        // optJSONObject gives null for anything that is not an object.
        JSONObject reportData = popupData == null ? null : popupData.optJSONObject("reportData");
        if (reportData == null) return null;
        Map<String, Object> fields = new HashMap<>();
        for (Iterator<String> keys = reportData.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // opt keeps JSON types as they are: nested objects and arrays stay JSONObject and
            // JSONArray, and a JSON null stays JSONObject.NULL.
            fields.put(key, reportData.opt(key));
        }
        return fields;
    }

    public static void trackPreloadWindow(String popupIds, String eventName, String eventValue, String tcaActionId,
                                          Map<String, Object> extra) {
        // Passes the extra straight to track; it may be null.
        track(EventName.PRELOAD_WINDOW, popupIds, eventName, eventValue, tcaActionId, extra);
    }

    public static void trackUserSetHideDays(String days, String popupIds, String eventName, String tcaActionId,
                                            int popupCount, Map<String, Object> extra) {
        Map<String, Object> all = TrackEventUtil.getSuitableMap();
        // days stays the given string and popup_count an int, and the extra put after them
        // replaces either if it has the same key.
        all.put("days", days);
        all.put("popup_count", popupCount);
        if (extra != null) all.putAll(extra);
        // The event value is always sent as an empty string here.
        track(EventName.WITHIN_DAYS_HIDE, popupIds, eventName, "", tcaActionId, all);
    }

    public static void trackPreloadingWindow(String popupIds, String eventName, String eventValue, String tcaActionId,
                                             Map<String, Object> extra) {
        track(EventName.PRELOADING_WINDOW, popupIds, eventName, eventValue, tcaActionId, extra);
    }

    public static void trackShowWindow(long loadingTime, long showingTime, String popupIds, String eventName,
                                       String eventValue, String tcaActionId, Map<String, Object> extra) {
        Map<String, Object> all = TrackEventUtil.getSuitableMap();
        // Both times are sent as the given longs, with no conversion.
        all.put("loading_time", loadingTime);
        all.put("showing_time", showingTime);
        if (extra != null) all.putAll(extra);
        track(EventName.SHOW_WINDOW, popupIds, eventName, eventValue, tcaActionId, all);
    }

    public static void trackPopupShowFailed(String popupIds, String eventName, String eventValue, String tcaActionId,
                                            int code, String msg, Map<String, Object> extra) {
        Map<String, Object> all = TrackEventUtil.getSuitableMap();
        // The failure's code and message go before the extra, which can replace them.
        all.put("code", code);
        all.put("msg", msg);
        if (extra != null) all.putAll(extra);
        track(EventName.SHOW_FAILED, popupIds, eventName, eventValue, tcaActionId, all);
    }

    public static void trackPopupClose(String popupIds, String eventName, String eventValue, String tcaActionId,
                                       Map<String, Object> extra) {
        track(EventName.CLOSE_WINDOW, popupIds, eventName, eventValue, tcaActionId, extra);
    }

    private static void track(String name, String popupIds, String eventName, String eventValue, String tcaActionId,
                              Map<String, Object> extra) {
        // An extra key replaces the argument's field. For example, popupIds "a" with an extra of
        // {"popup_ids": "b"} sends "b".
        Map<String, Object> params = TrackEventUtil.getSuitableMap();
        params.put("popup_ids", popupIds);
        params.put("popup_event", eventName);
        params.put("popup_event_value", eventValue);
        params.put("tca_action_id", tcaActionId);
        if (extra != null) params.putAll(extra);
        RiverDataMonitor.getInstance().trackEvent(CATEGORY, name, params);
    }
}
