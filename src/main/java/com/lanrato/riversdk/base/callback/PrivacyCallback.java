package com.lanrato.riversdk.base.callback;

/**
 * The answer of a privacy page: the user agreed (with what the page sent, if anything) or refused.
 */
public interface PrivacyCallback {
    void onCancel();

    void onConfirm();

    void onConfirm(String params);
}
