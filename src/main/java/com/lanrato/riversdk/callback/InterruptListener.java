package com.lanrato.riversdk.callback;

import com.lanrato.riversdk.core.tca.model.Trigger;

import java.util.List;
import java.util.Map;

/** The interceptor's answer: the triggers not to run, and of those to run whether they stay ("false": drop later). */
public interface InterruptListener {

    void onInterrupt(List<Trigger> interruptTriggers, Map<Trigger, String> continueTriggers, String msg);
}
