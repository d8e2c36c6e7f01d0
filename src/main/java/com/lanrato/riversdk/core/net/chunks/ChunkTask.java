package com.lanrato.riversdk.core.net.chunks;

import com.lanrato.riversdk.chunkcallback.ChunkTaskCallback;

/**
 * A chunked upload: its name, the listener told of it and the worker that runs it.
 */
public class ChunkTask {

    /** Runs the upload; cancel stops it. */
    public interface Worker {
        void cancel();
    }

    private final String taskName;
    private final ChunkTaskCallback listener;
    private final Worker worker;

    public ChunkTask(String taskName, ChunkTaskCallback listener, Worker worker) {
        this.taskName = taskName;
        this.listener = listener;
        this.worker = worker;
    }

    public String getTaskName() {
        return taskName;
    }

    public ChunkTaskCallback getListener() {
        return listener;
    }

    public Worker getWorker() {
        return worker;
    }
}
