package com.lanrato.riversdk.core.webveiew.manager;

import android.content.Context;

import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.base.callback.AdChannelCallback;
import com.lanrato.riversdk.core.webveiew.model.CacheEntryData;

import java.util.ArrayList;
import java.util.List;

/**
 * The web cache: when built it asks its subclass for the list of static resources (pages and
 * their files); the subclass opens interception for the listed pages.
 */
public abstract class WebViewCacheInterceptor {

    protected final String TAG = getClass().getSimpleName();
    protected final Context mContext;

    private volatile boolean intercept;
    private volatile List<String> htmlList = new ArrayList<>();

    /** What the web cache is built with. */
    public static class Params {
        final Context context;

        public Params(Context context) {
            this.context = context;
        }
    }

    public WebViewCacheInterceptor(Params params) {
        mContext = params.context.getApplicationContext();
        getStaticResourceList(new AdChannelCallback<CacheEntryData>() {
            @Override
            public void onError(int status, String errmsg) {
                LogHelper.e(TAG, "static resource list: error " + status + " " + errmsg);
            }

            @Override
            public void onFailure(int status, String errmsg) {
                LogHelper.e(TAG, "static resource list: failure " + status + " " + errmsg);
            }

            @Override
            public void onSuccess(int status, CacheEntryData data) {
                LogHelper.i(TAG, "static resource list: " + data.getHtmls() + ", intercept " + intercept);
            }
        });
    }

    /** Fetches the list of static resources. */
    public abstract void getStaticResourceList(AdChannelCallback<CacheEntryData> callback);

    /** From now on the listed pages are intercepted. */
    public void openIntercept() {
        intercept = true;
    }

    public void setHtmlList(List<String> htmlList) {
        this.htmlList = new ArrayList<>(htmlList);
    }
}
