/*
 * Holds popup display settings together with the list of ads to show, as plain fields with getters
 * and setters. Two settings are read only through derived checks: globalLimitSwitch through
 * hideWithinDaysGlobal, and triggerMode through isTcaMode. The Gson annotation maps the JSON key
 * adList onto adInfoList.
 */
package com.lanrato.riversdk.core.popup;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PopupConfig {
    private int orientation;
    private int hideWithinDays;
    /**
     * Defaults to 0, which makes hideWithinDaysGlobal return true until a non-zero value is set.
     */
    private int globalLimitSwitch = 0;
    private int autoDismiss;
    private int showInterval;
    private int maxTimesInDay;
    private String popupLink;
    private String popupType;
    /**
     * Defaults to 0, so isTcaMode is false unless the value is exactly 1.
     */
    private int triggerMode = 0;

    /**
     * The JSON key stays adList even if this field is renamed. Every other field here uses its own
     * name as the key.
     */
    @SerializedName("adList")
    private List<PopupAdInfo> adInfoList;

    public List<PopupAdInfo> getAdInfoList() {
        return adInfoList;
    }

    public void setAdInfoList(List<PopupAdInfo> adInfoList) {
        this.adInfoList = adInfoList;
    }

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public int getHideWithinDays() {
        return hideWithinDays;
    }

    public void setHideWithinDays(int hideWithinDays) {
        this.hideWithinDays = hideWithinDays;
    }

    /**
     * True only for 0; any other value, such as 1 or -1, returns false.
     */
    public boolean hideWithinDaysGlobal() {
        return globalLimitSwitch == 0;
    }

    public void setGlobalLimitSwitch(int globalLimitSwitch) {
        this.globalLimitSwitch = globalLimitSwitch;
    }

    public int getAutoDismiss() {
        return autoDismiss;
    }

    public void setAutoDismiss(int autoDismiss) {
        this.autoDismiss = autoDismiss;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public void setShowInterval(int showInterval) {
        this.showInterval = showInterval;
    }

    public int getMaxTimesInDay() {
        return maxTimesInDay;
    }

    public void setMaxTimesInDay(int maxTimesInDay) {
        this.maxTimesInDay = maxTimesInDay;
    }

    public String getPopupLink() {
        return popupLink;
    }

    public void setPopupLink(String popupLink) {
        this.popupLink = popupLink;
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    public void setTriggerMode(int triggerMode) {
        this.triggerMode = triggerMode;
    }

    /**
     * Only exactly 1 counts; 0, 2 or any other value returns false.
     */
    public boolean isTcaMode() {
        return triggerMode == 1;
    }

    @Override
    public String toString() {
        return "PopupConfig{" +
                "orientation=" + orientation +
                ", hideWithinDays=" + hideWithinDays +
                ", globalLimitSwitch=" + globalLimitSwitch +
                ", autoDismiss=" + autoDismiss +
                ", showInterval=" + showInterval +
                ", maxTimesInDay=" + maxTimesInDay +
                ", popupLink='" + popupLink +
                ", popupType='" + popupType +
                ", triggerMode='" + triggerMode +
                ", adInfoList=" + adInfoList +
                '}';
    }
}
