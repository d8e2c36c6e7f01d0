// Stand-in for the Huawei network file kit's download API, written from the callers in
// BackgroundDownloadMgr (only the members it uses).
package com.huawei.hms.network.file.api;

public class Progress {
    private final long finishedSize;
    private final long totalSize;
    private final long speed;

    // totalSize is -1 when the server sent no length; speed is in bytes per second.
    public Progress(long finishedSize, long totalSize, long speed) {
        this.finishedSize = finishedSize;
        this.totalSize = totalSize;
        this.speed = speed;
    }

    // Bytes in the file so far, including any part kept from before a pause.
    public long getFinishedSize() {
        return finishedSize;
    }

    // Whole percent 0..100, or 0 while the total size is unknown.
    public int getProgress() {
        return totalSize > 0 ? (int) (finishedSize * 100 / totalSize) : 0;
    }

    public long getSpeed() {
        return speed;
    }
}
