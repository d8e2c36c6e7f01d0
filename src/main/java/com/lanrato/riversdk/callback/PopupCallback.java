package com.lanrato.riversdk.callback;

/** Told how a popup ended: closed after showing, or failed with a code and message. */
public interface PopupCallback<T> {

    void onFinished(T info);

    void onFailed(T info, int code, String msg);
}
