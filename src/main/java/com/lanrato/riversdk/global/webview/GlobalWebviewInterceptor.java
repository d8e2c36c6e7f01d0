/*
 * Fetches the list of static web resources from the server and prepares it for WebView caching.
 * getStaticResourceList posts to the pull endpoint; server errors and failures are passed straight
 * to the caller, and a success goes to handleSuccessResult. That method parses the JSON and turns
 * relative html paths into full URLs. When preload is on, it also enables interception, registers
 * a tracking filter, stores the html list and saves the data through WebViewCacheManager before
 * reporting success.
 */
package com.lanrato.riversdk.global.webview;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.base.callback.AdChannelCallback;
import com.lanrato.riversdk.core.monitor.RiverDataMonitor;
import com.lanrato.riversdk.core.monitor.interceptor.TrackNetworkInterceptor;
import com.lanrato.riversdk.core.webveiew.manager.WebViewCacheInterceptor;
import com.lanrato.riversdk.core.webveiew.manager.WebViewCacheManager;
import com.lanrato.riversdk.core.webveiew.model.CacheEntry;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;
import com.lanrato.riversdk.core.webveiew.utils.WebViewRequestUtil;
import com.lanrato.riversdk.host.River;
import com.lanrato.riversdk.util.GsonHolder;
import com.lanrato.riversdk.util.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GlobalWebviewInterceptor extends WebViewCacheInterceptor {

    public GlobalWebviewInterceptor(WebViewCacheInterceptor.Params params) {
        super(params);
    }

    @Override
    public void getStaticResourceList (final AdChannelCallback<CacheEntryData> callback) {
        // The URL comes from the host with index 7 and the path "webview_op/pull". onError and
        // onFailure keep the server's status and message unchanged.
        WebViewRequestUtil.post(mContext, River.getHost().getURL(7, "webview_op/pull"), new AdChannelCallback<JSONObject>() {
            @Override
            public void onError(int status, String errmsg) {
                callback.onError(status,errmsg);
            }

            @Override
            public void onFailure(int status, String errmsg) {
                callback.onFailure(status,errmsg);
            }

            @Override
            public void onSuccess(int status, JSONObject data) {
                handleSuccessResult(mContext,data,callback);

            }
        });
    }

    /**
     * Parse errors, a null result and a result without htmls end in onError with status 0; every successful path
     * reports status 1.
     */
    private void handleSuccessResult(Context context, JSONObject data,
                                     AdChannelCallback<CacheEntryData> callback) {
        // 解析
        Gson gson = GsonHolder.getGson();
        CacheEntryData cacheEntryData;
        try {

            // The whole response object is mapped onto CacheEntryData. Any parse exception ends
            // the call through onError with the exception text.
            cacheEntryData = gson.fromJson(data.toString(), CacheEntryData.class);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(0, e.toString());
            return;
        }
        if (cacheEntryData == null) {

            LogHelper.e(TAG, "cacheEntryData is null!! 'gson.fromJson(data.toString(), CacheEntryData.class)' invoke failed!!!!");
            LogHelper.e(TAG, "cacheEntryData is null!! 'data = " + StringUtils.toJsonString(data));

            callback.onError(0, "unknown error!!");
            return;
        }
        final List<String> htmls = cacheEntryData.getHtmls();
        if (htmls == null) {
            callback.onError(0, "no htmls in the static resource list");
            return;
        }
        final List<String> modifiedHtmls = new ArrayList<String>();
        for (String html : htmls) {
            StringBuilder htmlSb = new StringBuilder(html);
            // Anything starting with "http", which includes "https", is kept as is. Other entries
            // get the base URL (host index 3) with its last character removed put in front: base
            // "B/" and html "/page.html" give "B/page.html".
            if (!html.startsWith("http")) {
                String baseUrl = River.getHost().getURL(3, "");
                htmlSb.insert(0, baseUrl.substring(0, baseUrl.length()-1));
            }
            LogHelper.d(TAG, "modified html url="+htmlSb);
            modifiedHtmls.add(htmlSb.toString());
        }

        cacheEntryData.setHtmls(modifiedHtmls);

        // Any preload value other than 1 reports success with the rewritten URLs, but skips
        // interception, the tracking filter and saving.
        if (cacheEntryData.getPreload() != 1) {
            LogHelper.i(TAG, "the preload feature is cloesd." );
            callback.onSuccess(1, cacheEntryData);
            return;
        }

        openIntercept();

        // The filter returns true when the tracked URL appears as a substring of any rewritten
        // html URL or any cache entry URL. Each successful preload run adds one more such filter.
        RiverDataMonitor.getInstance().addTrackNetworkInterceptor(new TrackNetworkInterceptor() {
            @Override
            public boolean intercept(String url) {
                if (modifiedHtmls != null) {
                    for (String item : modifiedHtmls) {
                        if (item.contains(url)) {
                            return true;
                        }
                    }
                }

                if (cacheEntryData.getLists() != null) {
                    for (CacheEntry entry : cacheEntryData.getLists()) {
                        if (entry.getUrl().contains(url)) {
                            return true;
                        }
                    }
                }

                return false;
            }

        });
        setHtmlList(modifiedHtmls);

        // Saved before the success callback, so the stored data already holds the rewritten html
        // URLs when the caller receives them.
        WebViewCacheManager.getInstance().saveCacheEntryData(context, cacheEntryData);

        callback.onSuccess(1, cacheEntryData);
    }
}
