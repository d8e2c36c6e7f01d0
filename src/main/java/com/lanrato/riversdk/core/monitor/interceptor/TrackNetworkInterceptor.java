package com.lanrato.riversdk.core.monitor.interceptor;

/**
 * Picks the network requests (by URL) that the SDK's tracking leaves out.
 */
public interface TrackNetworkInterceptor {
    boolean intercept(String url);
}
