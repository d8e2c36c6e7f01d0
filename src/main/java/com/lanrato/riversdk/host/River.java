package com.lanrato.riversdk.host;

import com.lanrato.riversdk.core.model.SDKInformation;

/**
 * The SDK's back end: each group number n of ServerUrls stands under its own host name, and
 * getURL(n, path) is the configured base address, that host name and the path.
 */
public class River {

    private static final Host HOST = new Host();

    public static Host getHost() {
        return HOST;
    }

    public static class Host {

        public String getURL(int n, String path) {
            SDKInformation info = SDKInformation.getInstance();
            String base = info.getBaseUrl().replaceAll("/+$", "");
            String host = info.getHostName(n);
            return base + (host.isEmpty() ? "" : "/" + host) + "/" + path.replaceAll("^/+", "");
        }

        /** A page's URL as the SDK loads it: a path resolves under the configured base address, a full URL stays. */
        public String getURL(String url) {
            if (url == null || url.matches("^[a-zA-Z][a-zA-Z0-9+.-]*:.*")) return url;
            return SDKInformation.getInstance().getBaseUrl().replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
        }

        public String getChannel() {
            return SDKInformation.getInstance().getChannel();
        }
    }
}
