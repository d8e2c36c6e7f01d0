package com.lanrato.riversdk.core.webveiew.utils;

import android.net.Uri;

import java.util.Map;

/**
 * Web page addresses.
 */
public class WebViewUtil {

    /** The map's "url" with the map's other entries added as query parameters. */
    public static String parseMap2URLString(Map<String, String> params) {
        Uri.Builder url = Uri.parse(params.get("url")).buildUpon();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!"url".equals(e.getKey())) url.appendQueryParameter(e.getKey(), e.getValue());
        }
        return url.build().toString();
    }

    /** True for addresses that are no page of their own (none, about:blank, data:, javascript:). */
    public static boolean isIgnorableUrl(String url) {
        return url == null || url.isEmpty() || url.startsWith("about:") || url.startsWith("data:")
                || url.startsWith("javascript:");
    }
}
