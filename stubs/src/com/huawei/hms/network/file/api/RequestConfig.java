// Stand-in for the Huawei network file kit's download API, written from the callers in
// BackgroundDownloadMgr (only the members it uses).
package com.huawei.hms.network.file.api;

public class RequestConfig {
    private final int retryTimes;

    private RequestConfig(Builder b) {
        retryTimes = b.retryTimes;
    }

    // Extra attempts after a network I/O failure, each resuming from the partial file.
    public int getRetryTimes() {
        return retryTimes;
    }

    public static class Builder {
        private int retryTimes;

        public Builder retryTimes(int times) {
            retryTimes = times;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
