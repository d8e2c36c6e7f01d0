// Stand-in for the Huawei network file kit's download API, written from the callers in
// BackgroundDownloadMgr (only the members it uses).
package com.huawei.hms.network.file.download.api;

import com.huawei.hms.network.file.api.RequestConfig;

import java.util.concurrent.atomic.AtomicLong;

public class GetRequest {
    private static final AtomicLong NEXT_ID = new AtomicLong(1);

    private final long id;
    private final String url;
    private final String filePath;
    private final RequestConfig config;
    private final int speedLimit;

    private GetRequest(Builder b) {
        id = b.id != 0 ? b.id : NEXT_ID.getAndIncrement();
        url = b.url;
        filePath = b.filePath;
        config = b.config;
        speedLimit = b.speedLimit;
    }

    // Never 0. A request rebuilt through newBuilder() keeps the id of the one it came from.
    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    // Bytes per second; 0 or less means no limit.
    public int getSpeedLimit() {
        return speedLimit;
    }

    public Builder newBuilder() {
        Builder b = new Builder();
        b.id = id;
        b.url = url;
        b.filePath = filePath;
        b.config = config;
        b.speedLimit = speedLimit;
        return b;
    }

    String getFilePath() {
        return filePath;
    }

    RequestConfig getConfig() {
        return config;
    }

    public static class Builder {
        private long id;
        private String url;
        private String filePath;
        private RequestConfig config;
        private int speedLimit;

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        // Absolute, or relative to the manager's fileRootDir.
        public Builder filePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder config(RequestConfig config) {
            this.config = config;
            return this;
        }

        public Builder speedLimit(int bytesPerSecond) {
            this.speedLimit = bytesPerSecond;
            return this;
        }

        // Accepted and ignored: every download uses a single connection.
        public Builder enableSlice(boolean enable) {
            return this;
        }

        public GetRequest build() {
            return new GetRequest(this);
        }
    }
}
