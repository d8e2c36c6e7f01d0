package com.lanrato.riversdk.global.webview;

import android.app.Activity;

import com.lanrato.riversdk.core.webveiew.SDKWebViewClient;

/**
 * The web view client of the SDK's global web screen; links leave it for other apps through its
 * activity.
 */
public class GlobalWebViewClient extends SDKWebViewClient {

    public GlobalWebViewClient(Activity activity) {
        super(activity);
    }
}
