package com.lanrato.riversdk.task;

/** Told of each TCA task the TaskManager ran. */
public interface TaskListener {

    void onExecuteFinished(ExecuteTask task);

    void onExecuteFailed(ExecuteTask task, String error);
}
