package com.lanrato.riversdk.base.callback;

/**
 * The answer of a request: onSuccess with the data, onFailure when the back end refused
 * (its result and msg), onError when there was no usable answer.
 */
public interface AdChannelCallback<T> {
    void onError(int status, String errmsg);

    void onFailure(int status, String errmsg);

    void onSuccess(int status, T data);
}
