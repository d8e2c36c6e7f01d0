package com.lanrato.riversdk.callback;

import java.util.Map;

/** The result of an SDK operation: code 1 on success, with its details. */
public interface ResultCallback {
    void onResult(int code, Map<String, String> result);
}
