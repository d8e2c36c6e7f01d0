/*
 * dispatch adds tasks to a static queue under the class lock and posts a drain to the main thread.
 * The drain takes one task at a time, each with a snapshot of the listeners, and runs it outside
 * the lock. Drains all run on the main thread, so they never overlap. A drain posted after the
 * queue emptied just returns. clearAll empties the queue, so a drain that is already posted finds
 * nothing to run.
 */
package com.lanrato.riversdk.task;

import android.content.Context;

import com.lanrato.riversdk.core.RiverSDKApplicationProxy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Runs the dispatched TCA tasks one after another on the main thread, in the current activity
 * (else the application); clearAll drops the tasks not yet run.
 */
public class TaskManager {

    private static final List<TaskListener> listeners = new ArrayList<>();
    private static final LinkedList<ExecuteTask> pending = new LinkedList<>();

    public static synchronized void registerListener(TaskListener listener) {
        // A listener that is already registered is not added a second time.
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public static void dispatch(List<ExecuteTask> tasks) {
        synchronized (TaskManager.class) {
            pending.addAll(tasks);
        }
        TaskDispatcher.getInstance().runOnMainThread(TaskManager::runPending);
    }

    public static synchronized void clearAll() {
        pending.clear();
    }

    private static void runPending() {
        while (true) {
            ExecuteTask task;
            List<TaskListener> told;
            synchronized (TaskManager.class) {
                task = pending.poll();
                // Copied under the lock so that a listener registering during a callback cannot
                // disturb this loop.
                told = new ArrayList<>(listeners);
            }
            if (task == null) return;
            Context context = RiverSDKApplicationProxy.getCurrentActivity();
            try {
                // With no current activity the task runs with the application context.
                task.execute(context != null ? context : RiverSDKApplicationProxy.getContext());
                for (TaskListener l : told) l.onExecuteFinished(task);
            } catch (RuntimeException e) {
                // Only a RuntimeException counts as a failure; a null message is sent as "null".
                for (TaskListener l : told) l.onExecuteFailed(task, String.valueOf(e.getMessage()));
            }
        }
    }
}
