/*
 * A process-wide singleton that writes a CacheEntryData as UTF-8 JSON through the shared Gson.
 * Each save replaces whatever the file held before.
 */
package com.lanrato.riversdk.core.webveiew.manager;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;
import com.lanrato.riversdk.util.GsonHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Keeps the web cache's list in the app's cache directory (webview_cache_entries.json).
 */
public class WebViewCacheManager {

    private static final String TAG = "WebViewCacheManager";
    /**
     * Created eagerly with the class, so getInstance needs no locking.
     */
    private static final WebViewCacheManager INSTANCE = new WebViewCacheManager();

    public static WebViewCacheManager getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized on the single instance, so two saves never write the file at once. A failed
     * write is only logged, and the caller is not told.
     */
    public synchronized void saveCacheEntryData(Context context, CacheEntryData data) {
        File file = new File(context.getCacheDir(), "webview_cache_entries.json");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(GsonHolder.getGson().toJson(data).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogHelper.e(TAG, "cannot keep the web cache list", e);
        }
    }
}
