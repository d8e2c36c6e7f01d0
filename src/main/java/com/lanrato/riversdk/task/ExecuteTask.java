package com.lanrato.riversdk.task;

import android.content.Context;

import com.lanrato.riversdk.action.TcaAction;
import com.lanrato.riversdk.callback.ExecutionCallback;
import com.lanrato.riversdk.core.tca.model.Trigger;

/** One TCA task: the action to run for a matched trigger. */
public class ExecuteTask {

    private final TcaAction<Object> action;
    private final Trigger trigger;
    private final ExecutionCallback callback;
    private long startTime;

    public ExecuteTask(TcaAction<Object> action, Trigger trigger, ExecutionCallback callback) {
        this.action = action;
        this.trigger = trigger;
        this.callback = callback;
    }

    public TcaAction<Object> getAction() {
        return action;
    }

    public Trigger getTrigger() {
        return trigger;
    }

    /** Marks the task started (the time its action was first asked for). */
    public void start() {
        if (startTime == 0) startTime = System.currentTimeMillis();
    }

    /** Runs the action for the trigger, then tells the callback the trigger's event is done. */
    void execute(Context context) {
        start();
        action.process(context, trigger);
        if (callback != null) {
            callback.onFinished(trigger.getEventType(), trigger.getEventName(), trigger.getEventValue());
        }
    }

    @Override
    public String toString() {
        return "ExecuteTask{" + action.getTag() + ", " + trigger + "}";
    }
}
