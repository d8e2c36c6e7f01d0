package com.lanrato.riversdk.eventbus;

/**
 * Receives the events posted on the EventBus under one action.
 */
public abstract class EventReceiver<T> {

    private final String action;

    /** tag: who registers, for the reader; action: the action received. */
    public EventReceiver(Object tag, String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }

    public abstract void onReceive(T t);
}
