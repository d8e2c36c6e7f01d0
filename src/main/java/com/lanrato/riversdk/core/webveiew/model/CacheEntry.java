package com.lanrato.riversdk.core.webveiew.model;

/**
 * A static resource the SDK's pages use, by URL.
 */
public class CacheEntry {

    private String url;

    public String getUrl() {
        return url;
    }
}
