package com.lanrato.riversdk.core.popup;

import com.lanrato.riversdk.popup.PopupManager;

import java.util.HashMap;
import java.util.Map;

/**
 * One popup a TCA trigger asks for: its action id, the game event, the popup configuration, how
 * long its page may take to load, and the extra fields its tracking events carry (the page's
 * report data among them).
 */
public class TriggerPopupInfo {

    private final String tcaActionId;
    private final String eventName;
    private final String eventValue;
    private final PopupConfig config;
    private long loadingTimeout;
    private boolean notAllowClose;
    private Map<String, Object> reportData;
    private final Map<String, Object> extParams = new HashMap<>();

    public TriggerPopupInfo(String tcaActionId, String eventName, String eventValue, PopupConfig config) {
        this.tcaActionId = tcaActionId;
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.config = config;
    }

    public String getTcaActionId() {
        return tcaActionId;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventValue() {
        return eventValue;
    }

    public PopupConfig getConfig() {
        return config;
    }

    public long getLoadingTimeout() {
        return loadingTimeout;
    }

    public void setLoadingTimeout(long loadingTimeout) {
        this.loadingTimeout = loadingTimeout;
    }

    /** How long the page may take to report it is ready: the loading limit with some slack, else the default. */
    public long getWatchDogTimeout() {
        return loadingTimeout > 0 ? (long) (loadingTimeout * PopupManager.LOADING_TIMEOUT_FACTOR) : PopupManager.WATCHDOG_TIMEOUT_MS;
    }

    public boolean isNotAllowClose() {
        return notAllowClose;
    }

    public void setNotAllowClose(boolean notAllowClose) {
        this.notAllowClose = notAllowClose;
    }

    public Map<String, Object> getReportData() {
        return reportData;
    }

    /** The page's report data; its fields go with every later tracking event of this popup. */
    public void setReportData(Map<String, Object> reportData) {
        this.reportData = reportData;
        extParams.putAll(reportData);
    }

    public Map<String, Object> getExtParams() {
        return extParams;
    }

    @Override
    public String toString() {
        return "TriggerPopupInfo{tcaActionId='" + tcaActionId + "', eventName='" + eventName + "', eventValue='" + eventValue + "'}";
    }
}
