package com.lanrato.riversdk.core.callback;

/**
 * Told when an SDK screen shows and when it is dismissed.
 */
public interface ShowViewCallback {
    void onViewShow();

    void onViewDismiss();
}
