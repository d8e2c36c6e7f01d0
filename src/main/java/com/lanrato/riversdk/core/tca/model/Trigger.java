package com.lanrato.riversdk.core.tca.model;

import android.text.TextUtils;

/**
 * A trigger of the back end's TCA list: the game event (type, name, value) on which the TCA action
 * runs. Two triggers are the same when their action id, action and event are the same.
 */
public class Trigger {

    private String tcaActionId;
    private String tcaAction;
    private String eventType;
    private String eventName;
    private String eventValue;
    /** Runs without asking the back end's interceptor. */
    private boolean isGreenChannel;
    /** Shows a progress dialog while the interceptor decides. */
    private boolean isLock;
    private transient int weight;
    private transient int stage;

    public String getTcaActionId() {
        return tcaActionId;
    }

    public String getTcaAction() {
        return tcaAction;
    }

    public String getEventType() {
        return eventType;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventValue() {
        return eventValue;
    }

    public boolean isGreenChannel() {
        return isGreenChannel;
    }

    public boolean isLock() {
        return isLock;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    /** A trigger needs an action id, an action and an event name. */
    public boolean isValid() {
        return !TextUtils.isEmpty(tcaActionId) && !TextUtils.isEmpty(tcaAction) && !TextUtils.isEmpty(eventName);
    }

    /** The event matches: same name; an empty type or value of the trigger matches any. */
    public boolean match(String type, String name, String value) {
        return TextUtils.equals(eventName, name)
                && (TextUtils.isEmpty(eventType) || TextUtils.equals(eventType, type))
                && (TextUtils.isEmpty(eventValue) || TextUtils.equals(eventValue, value));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Trigger)) return false;
        Trigger t = (Trigger) o;
        return TextUtils.equals(tcaActionId, t.tcaActionId) && TextUtils.equals(tcaAction, t.tcaAction)
                && TextUtils.equals(eventType, t.eventType) && TextUtils.equals(eventName, t.eventName)
                && TextUtils.equals(eventValue, t.eventValue);
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new Object[]{tcaActionId, tcaAction, eventType, eventName, eventValue});
    }

    @Override
    public String toString() {
        return tcaActionId + ":" + tcaAction + "@" + eventType + "/" + eventName + "/" + eventValue;
    }
}
