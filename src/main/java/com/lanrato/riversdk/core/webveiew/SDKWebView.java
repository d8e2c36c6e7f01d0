package com.lanrato.riversdk.core.webveiew;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.MutableContextWrapper;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lanrato.riversdk.core.view.DotLoadingView;
import com.lanrato.riversdk.core.webveiew.view.IContentView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The SDK's web view: JavaScript and storage on, its loading shown on a progress bar, a dot loader
 * or a progress dialog while a page loads; kept in WebViewPool under a tag for reuse.
 */
public class SDKWebView extends WebView {

    private ProgressBar progressBar;
    private DotLoadingView dotLoadingView;
    private Dialog progressDialog;
    private IContentView scrollCallback;
    private String sdkTag;
    private boolean notRecycled;
    private boolean reused;

    public SDKWebView(MutableContextWrapper context) {
        this(context, (ProgressBar) null);
    }

    public SDKWebView(MutableContextWrapper context, ProgressBar progressBar) {
        super(context);
        init(context, progressBar, null);
    }

    public SDKWebView(MutableContextWrapper context, Dialog progressDialog) {
        super(context);
        init(context, null, progressDialog);
    }

    /** Sets the page up for (re)use; the progress views given replace the ones held. */
    @SuppressLint("SetJavaScriptEnabled")
    public void init(Context context, ProgressBar progressBar, Dialog progressDialog) {
        this.progressBar = progressBar;
        this.progressDialog = progressDialog;
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                showProgress(newProgress);
            }
        });
    }

    /** Shows the loading views while the page is below 100% and hides them when it is loaded. */
    void showProgress(int progress) {
        boolean loading = progress < 100;
        if (progressBar != null) {
            progressBar.setProgress(progress);
            progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (dotLoadingView != null) {
            dotLoadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
        if (progressDialog != null) {
            if (loading && !progressDialog.isShowing()) progressDialog.show();
            if (!loading && progressDialog.isShowing()) progressDialog.dismiss();
        }
    }

    /** Clears the page, its views and its tag before the web view goes back to the pool. */
    public void reset() {
        stopLoading();
        loadUrl("about:blank");
        clearHistory();
        progressBar = null;
        dotLoadingView = null;
        progressDialog = null;
        scrollCallback = null;
        sdkTag = null;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setDotLoadingView(DotLoadingView dotLoadingView) {
        this.dotLoadingView = dotLoadingView;
    }

    public void setWebviewScroolCallback(IContentView callback) {
        this.scrollCallback = callback;
    }

    /**
     * Tells the callback true when a back press was used to hide the progress dialog, false when
     * none was showing.
     */
    public void canHideDialog(Function1<Boolean, Unit> callback) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            callback.invoke(true);
        } else {
            callback.invoke(false);
        }
    }

    /** Goes back a page and tells the callback true, or tells it false on the page's first page. */
    public void canReturn(Function1<Boolean, Unit> callback) {
        if (canGoBack()) {
            goBack();
            callback.invoke(true);
        } else {
            callback.invoke(false);
        }
    }

    public String getSdkTag() {
        return sdkTag;
    }

    public void setSdkTag(String sdkTag) {
        this.sdkTag = sdkTag;
    }

    public boolean isNotRecycled() {
        return notRecycled;
    }

    public void setNotRecycled(boolean notRecycled) {
        this.notRecycled = notRecycled;
    }

    public boolean isReused() {
        return reused;
    }

    public void setReused(boolean reused) {
        this.reused = reused;
    }
}
