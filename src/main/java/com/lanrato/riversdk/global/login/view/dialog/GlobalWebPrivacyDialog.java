package com.lanrato.riversdk.global.login.view.dialog;

import android.webkit.JavascriptInterface;

import com.lanrato.riversdk.base.callback.PrivacyCallback;
import com.lanrato.riversdk.core.webveiew.model.SDKJSMethod;
import com.lanrato.riversdk.task.TaskDispatcher;

/**
 * The privacy pages of the SDK.
 */
public class GlobalWebPrivacyDialog {

    /** A privacy page's bridge: the page tells that the user has read the terms and agreed to them. */
    public static class PrivacyJSMethod extends SDKJSMethod {
        protected final PrivacyCallback listener;

        public PrivacyJSMethod(PrivacyCallback listener) {
            this.listener = listener;
        }

        /** The page's answer (its JSON) reaches the listener's onConfirm on the main thread. */
        @JavascriptInterface
        public void viewProtocolFinish(final String jsonString) {
            TaskDispatcher.getInstance().runOnMainThread(() -> {
                if (listener != null) listener.onConfirm(jsonString);
            });
        }
    }
}
