package com.lanrato.riversdk.task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the SDK's work off the main thread and hands results back to it.
 */
public class TaskDispatcher {

    private static final TaskDispatcher INSTANCE = new TaskDispatcher();

    private final ExecutorService background = Executors.newCachedThreadPool();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static TaskDispatcher getInstance() {
        return INSTANCE;
    }

    public void runInBackground(Runnable task) {
        background.execute(task);
    }

    public void runOnMainThread(Runnable task) {
        main.post(task);
    }

    public void runDelayed(Runnable task, long delayMillis) {
        main.postDelayed(task, delayMillis);
    }

    /** Runs the task on the main thread after what is already queued there. */
    public void post(Runnable task) {
        main.post(task);
    }
}
