/*
 * Starts WebViewActivity with extras that select GlobalWebContentView and GlobalJSMethod as
 * "sdkCtrl", with options that hide the close button and show the dot loading view. openUserCenter
 * builds the passport home address from the request's public parameters plus the account's id,
 * login account and sign, then opens it through openLink.
 */
package com.lanrato.riversdk.global.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.core.model.UserInformation;
import com.lanrato.riversdk.core.webveiew.WebViewActivity;
import com.lanrato.riversdk.core.webveiew.WebViewPool;
import com.lanrato.riversdk.core.webveiew.model.WebviewOptions;
import com.lanrato.riversdk.global.webview.model.GlobalJSMethod;
import com.lanrato.riversdk.global.webview.view.GlobalWebContentView;
import com.lanrato.riversdk.global.webview.view.GlobalWebView;
import com.lanrato.riversdk.url.ServerUrls;

import java.util.Map;
import java.util.TreeMap;

/**
 * Opens pages in the SDK's global web screen (GlobalWebContentView in WebViewActivity, pooled
 * GlobalWebViews, the bridge GlobalJSMethod as "sdkCtrl"): a link, or the user center.
 */
public class GlobalWebPages {

    static {
        // Runs when the class is first used, before either static method, so the pool is set to
        // make GlobalWebViews before any page here opens.
        WebViewPool.getInstance().setWebViewClass(GlobalWebView.class);
    }

    public static void openLink(Activity activity, String url, ShowViewCallback callback) {
        WebviewOptions options = new WebviewOptions();
        options.setHideCloseButton(true);
        options.setShowDotLoadingView(true);
        // This Intent has no target; it only carries the extras handed to WebViewActivity.start.
        Intent extras = new Intent()
                .putExtra("CONTENT_VIEW_PATH", GlobalWebContentView.class.getName())
                .putExtra("JS_METHOD_CLASS_PATH", GlobalJSMethod.class.getName())
                .putExtra("INJECT_OBJECT_NAME", "sdkCtrl")
                .putExtra("WEBVIEW_OPTIONS", options)
                .putExtra("URL", url);
        WebViewActivity.start(activity, extras, callback);
    }

    /** The passport home page with the SDK's public parameters and the logged-in account's. */
    public static void openUserCenter(Activity activity, ShowViewCallback callback) {
        UserInformation user = UserInformation.getInstance();
        Bundle account = new Bundle();
        account.putString("userId", user.getUserId());
        account.putString("loginAccount", user.getLoginAccount());
        account.putString("sign", user.getSign());
        Uri.Builder url = Uri.parse(ServerUrls.INSTANCE.getPassportHomePageUrl()).buildUpon();
        // The TreeMap sorts the parameters by key, so the query comes out in the same order on
        // every call, for example loginAccount before sign before userId.
        for (Map.Entry<String, String> e : new TreeMap<>(RequestEntity.obtain(account)).entrySet()) {
            url.appendQueryParameter(e.getKey(), e.getValue());
        }
        openLink(activity, url.build().toString(), callback);
    }
}
