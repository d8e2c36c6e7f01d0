/*
 * Decides for each navigation whether the web view loads a link itself, and forwards page start,
 * page finish and main-frame errors to an optional listener. On finish it also calls
 * showProgress(100) on the web view given through setSDKWebView. This hides that view's loading
 * views even if the chrome client's progress never reported 100. The listener and the web view are
 * both optional and may be set after construction.
 */
package com.lanrato.riversdk.core.webveiew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanrato.riversdk.common.log.LogHelper;

/**
 * Keeps http(s) pages in the SDK's web view and hands other links (market:, mailto:, ...) to the
 * app that handles them; hides the web view's loading views when a page has finished.
 */
public class SDKWebViewClient extends WebViewClient {

    private static final String TAG = "SDKWebViewClient";

    private final Context context;
    private SDKWebView sdkWebView;
    private OnPageLoadResultListener onPageLoadResultListener;

    /** Told when a page starts loading, has loaded, or failed. */
    public interface OnPageLoadResultListener {
        void onPageLoadSuc(String url);

        void onPageLoadStart(String url);

        void onPageLoadFail(String url, String description, int errorCode);
    }

    public void setOnPageLoadResultListener(OnPageLoadResultListener listener) {
        this.onPageLoadResultListener = listener;
    }

    public SDKWebViewClient(Context context) {
        this.context = context;
    }

    public void setSDKWebView(SDKWebView sdkWebView) {
        this.sdkWebView = sdkWebView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        // Returning false lets the web view load http and https links itself. Every other scheme
        // is opened with ACTION_VIEW through the stored context.
        if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
            return false;
        }
        try {
            // Any failure, such as no app for the scheme, is only logged. The link is still
            // reported as handled, so the web view never tries to load it.
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            LogHelper.e(TAG, "no app for " + uri, e);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (onPageLoadResultListener != null) {
            onPageLoadResultListener.onPageLoadStart(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (sdkWebView != null) {
            sdkWebView.showProgress(100);
        }
        if (onPageLoadResultListener != null) {
            onPageLoadResultListener.onPageLoadSuc(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Errors of images, scripts and other subresources are dropped; only a failing main page
        // reaches the listener.
        if (onPageLoadResultListener != null && request.isForMainFrame()) {
            // getDescription returns a CharSequence; String.valueOf turns a null description into
            // the text "null".
            onPageLoadResultListener.onPageLoadFail(request.getUrl().toString(), String.valueOf(error.getDescription()), error.getErrorCode());
        }
    }
}
