package com.lanrato.riversdk.core.webveiew.utils;

import android.content.Context;

import com.lanrato.riversdk.base.net.ResponseCallback;
import com.lanrato.riversdk.base.callback.AdChannelCallback;
import com.lanrato.riversdk.core.model.RequestEntity;
import com.lanrato.riversdk.request.ServerRequester;

import org.json.JSONObject;

/**
 * Asks the back end (the SDK's public parameters) for the web layer: result 1 with data reaches
 * onSuccess with the data, another result onFailure with it and the msg, no answer onError.
 */
public class WebViewRequestUtil {

    public static void post(Context context, String url, final AdChannelCallback<JSONObject> callback) {
        ServerRequester.getInstance().post(context, url, RequestEntity.obtain(null), new ResponseCallback<JSONObject>() {
            @Override
            public void callbackSuccess(JSONObject result) {
                int status = result.optInt("result");
                JSONObject data = result.optJSONObject("data");
                if (status == 1 && data != null) {
                    callback.onSuccess(status, data);
                } else {
                    callback.onFailure(status, result.optString("msg"));
                }
            }

            @Override
            public void callbackError(String error) {
                callback.onError(0, error);
            }
        });
    }
}
