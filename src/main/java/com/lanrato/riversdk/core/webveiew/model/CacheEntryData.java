package com.lanrato.riversdk.core.webveiew.model;

import java.util.List;

/**
 * The back end's list for the web cache: the pages (htmls), their static resources (lists), and
 * whether to preload them (preload 1).
 */
public class CacheEntryData {

    private List<String> htmls;
    private int preload;
    private List<CacheEntry> lists;

    public List<String> getHtmls() {
        return htmls;
    }

    public void setHtmls(List<String> htmls) {
        this.htmls = htmls;
    }

    public int getPreload() {
        return preload;
    }

    public List<CacheEntry> getLists() {
        return lists;
    }
}
