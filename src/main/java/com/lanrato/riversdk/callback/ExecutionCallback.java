package com.lanrato.riversdk.callback;

import com.lanrato.riversdk.core.tca.model.Trigger;

/** Told when a triggered event's TCA tasks are done, and of each trigger dropped on the way. */
public interface ExecutionCallback {

    void onFinished(String eventType, String eventName, String eventValue);

    void onTriggerDropped(Trigger trigger);
}
