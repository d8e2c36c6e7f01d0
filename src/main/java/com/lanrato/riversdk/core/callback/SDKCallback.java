package com.lanrato.riversdk.core.callback;

import java.util.Map;

/**
 * The answer of an SDK call: code 1 on success, otherwise a failure with "msg" in the map.
 */
public interface SDKCallback {
    void onResult(int code, Map<String, String> result);
}
