/*
 * Holds one popup ad entry as plain fields with getters and setters and no validation. Unset ints
 * and longs read as 0, and unset strings and the picture list read as null. PopupConfig keeps a
 * list of these under its adList key, and toString prints every field for logging.
 */
package com.lanrato.riversdk.core.popup;

import java.util.List;

public class PopupAdInfo {
    private List<String> picUrl;
    /**
     * The getter and setter keep the same spelling, getPrority and setPrority. Renaming the field
     * changes the JSON key Gson matches against.
     */
    private int prority;
    private int openType;
    private String forwardLink;
    private String eventName;
    private String eventValue;
    /**
     * hideAfterComplete and isRefusedClosed are ints, not booleans, so whatever numbers the source
     * sends are kept as they are.
     */
    private int hideAfterComplete;
    /**
     * Start, end and timeout are plain longs with no unit conversion or range check in this class.
     */
    private long adStartTime;
    private long adEndTime;
    private long timeout;
    /**
     * An id that was never set reads as 0.
     */
    private long popupId;
    private String adType;
    private String tcaActionId;
    private String deepLinkId;
    private int isRefusedClosed;
    private String popupType;

    public List<String> getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(List<String> picUrl) {
        this.picUrl = picUrl;
    }

    public String getForwardLink() {
        return forwardLink;
    }

    public void setForwardLink(String forwardLink) {
        this.forwardLink = forwardLink;
    }

    public int getPrority() {
        return prority;
    }

    public void setPrority(int prority) {
        this.prority = prority;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }


    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getEventValue() {
        return eventValue;
    }

    public void setEventValue(String eventValue) {
        this.eventValue = eventValue;
    }

    public int getHideAfterComplete() {
        return hideAfterComplete;
    }

    public void setHideAfterComplete(int hideAfterComplete) {
        this.hideAfterComplete = hideAfterComplete;
    }

    public long getAdStartTime() {
        return adStartTime;
    }

    public void setAdStartTime(long adStartTime) {
        this.adStartTime = adStartTime;
    }

    public long getAdEndTime() {
        return adEndTime;
    }

    public void setAdEndTime(long adEndTime) {
        this.adEndTime = adEndTime;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getPopupId() {
        return popupId;
    }

    public void setPopupId(long popupId) {
        this.popupId = popupId;
    }

    public String getAdType() {
        return adType;
    }

    public void setAdType(String adType) {
        this.adType = adType;
    }

    public String getTcaActionId() {
        return tcaActionId;
    }

    public void setTcaActionId(String tcaActionId) {
        this.tcaActionId = tcaActionId;
    }

    public String getDeepLinkId() {
        return deepLinkId;
    }

    public void setDeepLinkId(String deepLinkId) {
        this.deepLinkId = deepLinkId;
    }

    public int getIsRefusedClosed() {
        return isRefusedClosed;
    }

    public void setIsRefusedClosed(int isRefusedClosed) {
        this.isRefusedClosed = isRefusedClosed;
    }

    public String getPopupType() {
        return popupType;
    }

    public void setPopupType(String popupType) {
        this.popupType = popupType;
    }

    /**
     * String fields are wrapped in single quotes, and the list is printed through its own
     * toString. isRefusedClosed comes last, after popupType, unlike the declaration order.
     */
    @Override
    public String toString() {

        return "PopupAdInfo{" +
                "picUrl=" + picUrl +
                ", prority=" + prority +
                ", openType=" + openType +
                ", forwardLink='" + forwardLink + '\'' +
                ", eventName='" + eventName + '\'' +
                ", eventValue='" + eventValue + '\'' +
                ", hideAfterComplete=" + hideAfterComplete +
                ", adStartTime=" + adStartTime +
                ", adEndTime=" + adEndTime +
                ", timeout=" + timeout +
                ", popupId=" + popupId +
                ", adType='" + adType + '\'' +
                ", tcaActionId='" + tcaActionId + '\'' +
                ", deepLinkId='" + deepLinkId + '\'' +
                ", popupType='" + popupType + '\'' +
                ", isRefusedClosed=" + isRefusedClosed +
                '}';
    }
}
