/*
 * A web view that rewrites each URL it loads through the host's URL hook before the base view
 * loads it. The constructors only forward a context and an optional progress bar or dialog to the
 * base view.
 */
package com.lanrato.riversdk.global.webview.view;

import android.app.Dialog;
import android.content.MutableContextWrapper;
import android.widget.ProgressBar;

import com.lanrato.riversdk.core.webveiew.SDKWebView;
import com.lanrato.riversdk.host.River;

import java.util.Map;

/**
 * Both loadUrl overloads pass the URL through River.getHost().getURL and load its result, so callers hand over
 * the URL unprocessed.
 */
public class GlobalWebView extends SDKWebView {
    public static final String TAG = "GlobalWebView";

    public GlobalWebView(MutableContextWrapper context) {
        super(context);
    }

    public GlobalWebView(MutableContextWrapper mutableContextWrapper, ProgressBar progressBar) {
        super(mutableContextWrapper, progressBar);
    }

    public GlobalWebView(MutableContextWrapper mutableContextWrapper, Dialog progressDialog) {
        super(mutableContextWrapper, progressDialog);

    }

    @Override
    public void loadUrl(String url) {
        // The returned value replaces the caller's URL, so the base view never sees the original
        // string.
        url = River.getHost().getURL(url);
        super.loadUrl(url);
    }

    @Override
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        // Only the URL is rewritten; the headers map passes through untouched.
        url = River.getHost().getURL(url);
        super.loadUrl(url, additionalHttpHeaders);
    }

}
