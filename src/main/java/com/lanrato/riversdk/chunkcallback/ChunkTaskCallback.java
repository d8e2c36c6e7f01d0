/*
 * Callback for one chunked upload task. The stage calls onStart, onReady, onFinished and onStop
 * receive the task, onProgress receives completed and total sizes, and onError receives a code,
 * the task and an exception.
 */
package com.lanrato.riversdk.chunkcallback;

import com.lanrato.riversdk.core.net.chunks.ChunkTask;

/**
 * Told how a chunked upload task goes.
 */
public interface ChunkTaskCallback {
    void onStart(ChunkTask task);

    void onReady(ChunkTask task);

    void onProgress(long completedSize, long totalSize);

    void onFinished(ChunkTask task);

    void onStop(ChunkTask task);

    void onError(int code, ChunkTask task, Exception e);
}
