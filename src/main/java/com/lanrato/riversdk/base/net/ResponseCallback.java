package com.lanrato.riversdk.base.net;

/**
 * The answer of a request to the SDK's back end, on the main thread.
 */
public interface ResponseCallback<T> {
    void callbackSuccess(T result);

    void callbackError(String error);
}
