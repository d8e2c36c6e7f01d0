package com.lanrato.riversdk.core.webveiew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import com.lanrato.riversdk.core.callback.ShowViewCallback;
import com.lanrato.riversdk.core.model.DataBundle;
import com.lanrato.riversdk.core.webveiew.view.IContentView;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's web screen: shows the content view named by its "CONTENT_VIEW_PATH" extra, built with
 * the extras as its data, and loads the "URL" extra in its web view. The ShowViewCallback it was
 * started with is told when it shows and when it is gone.
 */
public class WebViewActivity extends Activity {

    private static final Map<String, ShowViewCallback> callbacks = new HashMap<>();

    private IContentView contentView;

    /** Starts the screen with the extras; the callback hears of it (null: nobody). */
    public static void start(Activity activity, Intent extras, ShowViewCallback callback) {
        Intent intent = new Intent(activity, WebViewActivity.class).putExtras(extras);
        String tag = register(callback);
        if (tag != null) {
            intent.putExtra("WEBVIEW_CALLBACK_TAG", tag);
        }
        activity.startActivity(intent);
    }

    /** Keeps the callback for a screen started with the returned "WEBVIEW_CALLBACK_TAG" (null: none). */
    public static String register(ShowViewCallback callback) {
        if (callback == null) return null;
        String tag = UUID.randomUUID().toString();
        callbacks.put(tag, callback);
        return tag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        DataBundle dataBundle = new DataBundle();
        Bundle extras = getIntent().getExtras();
        for (String key : extras.keySet()) {
            dataBundle.putStringData(key, String.valueOf(extras.get(key)));
        }
        try {
            contentView = (IContentView) Class.forName(extras.getString("CONTENT_VIEW_PATH"))
                    .getConstructor(Activity.class, DataBundle.class).newInstance(this, dataBundle);
        } catch (Exception e) {
            throw new IllegalStateException("no content view " + extras.getString("CONTENT_VIEW_PATH"), e);
        }
        setContentView(contentView);
        String url = extras.getString("URL");
        // A preloaded page (a popup's) is already in its web view.
        if (url != null && !extras.getBoolean("URL_PRELOADED", false)) {
            contentView.getSdkWebView().loadUrl(url);
        }
        ShowViewCallback callback = callbacks.get(extras.getString("WEBVIEW_CALLBACK_TAG"));
        if (callback != null) {
            callback.onViewShow();
        }
    }

    @Override
    public void onBackPressed() {
        contentView.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (contentView != null) {
            contentView.onDestroy(this);
        }
        ShowViewCallback callback = callbacks.remove(getIntent().getStringExtra("WEBVIEW_CALLBACK_TAG"));
        if (callback != null) {
            callback.onViewDismiss();
        }
    }
}
