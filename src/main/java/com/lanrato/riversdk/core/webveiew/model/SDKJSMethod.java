package com.lanrato.riversdk.core.webveiew.model;

import android.app.Activity;
import android.content.Context;
import android.content.MutableContextWrapper;

import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.webveiew.SDKWebView;

/**
 * The object a page of the SDK's web screen reaches as its JavaScript bridge; it knows the web
 * view it serves and the screen's data.
 */
public class SDKJSMethod {

    protected SDKWebView webView;
    protected DataBundle extraData;

    public void setWebView(SDKWebView webView) {
        this.webView = webView;
    }

    public void setExtraData(DataBundle extraData) {
        this.extraData = extraData;
    }

    /** The activity showing the page (a pooled web view's context wraps it), or null. */
    public Activity getActivity() {
        if (webView == null) return null;
        Context context = webView.getContext();
        if (context instanceof MutableContextWrapper) {
            context = ((MutableContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }
}
