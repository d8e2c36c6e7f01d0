/*
 * Shared host settings: a 1000 ms timeout, port 80, at most 4 retries, and int priority levels
 * from 9 down to -1 for an unavailable host, grouped in a source-retention annotation.
 */
package com.lanrato.riversdk.core.net.host.dr.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface DrHostConstants {

    int TIMEOUT_MS = 1000;

    int PORT = 80;

    int MAX_RETRY_COUNT = 4;

    @Retention(RetentionPolicy.SOURCE)
    @interface DrHostPriority {

        int PRIORITY_HIGHEST = 9;

        int PRIORITY_HIGH = 7;

        int PRIORITY_MEDIUM = 6;

        int PRIORITY_LOW = 3;

        // 不可用状态
        int PRIORITY_NONE = -1;
    }
}
