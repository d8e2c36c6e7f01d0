/*
 * Static registry of chunked-upload listeners. The copy-on-write list lets listeners be added or
 * removed while another thread walks it. A listener added twice is held twice, and each remove
 * takes out one copy.
 */
package com.lanrato.riversdk.chunkmanager;

import com.lanrato.riversdk.chunkcallback.ChunkTaskCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of the SDK's chunked uploads.
 */
public class ChunkTaskManager {

    private static final List<ChunkTaskCallback> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(ChunkTaskCallback listener) {
        listeners.add(listener);
    }

    public static void removeListener(ChunkTaskCallback listener) {
        listeners.remove(listener);
    }
}
