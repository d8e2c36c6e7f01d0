// Stand-in for the Huawei network file kit's download API, written from the callers in
// BackgroundDownloadMgr (only the members it uses).
package com.huawei.hms.network.file.api;

import java.util.List;

public class GlobalRequestConfig {
    private final int threadPoolSize;

    private GlobalRequestConfig(Builder b) {
        threadPoolSize = b.threadPoolSize;
    }

    public int getThreadPoolSize() {
        return threadPoolSize;
    }

    public static class Builder {
        private int threadPoolSize = 1;

        public Builder threadPoolSize(int size) {
            threadPoolSize = size;
            return this;
        }

        // Accepted and ignored: downloads go over HttpURLConnection, not QUIC.
        public Builder quicHints(List<String> urls) {
            return this;
        }

        public GlobalRequestConfig build() {
            return new GlobalRequestConfig(this);
        }
    }
}
