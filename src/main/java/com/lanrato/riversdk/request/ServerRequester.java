/*
 * post hands the work to TaskDispatcher's background thread. There, send form-encodes the map,
 * writes it over HttpURLConnection and reads the body as UTF-8 text, which is parsed into a
 * JSONObject before the switch back. One of the two callback methods then runs on the main thread.
 * The shared instance holds no state, so concurrent posts don't interfere.
 */
package com.lanrato.riversdk.request;

import android.content.Context;

import com.lanrato.riversdk.base.net.ResponseCallback;
import com.lanrato.riversdk.common.log.LogHelper;
import com.lanrato.riversdk.task.TaskDispatcher;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Sends a form POST to the SDK's back end off the main thread and hands the answer, the JSON
 * envelope {"result": 1, "msg": "...", "data": {...}}, back on the main thread. A failed
 * connection, an HTTP error or an answer that is no JSON reaches callbackError.
 */
public class ServerRequester {

    private static final String TAG = "ServerRequester";
    private static final ServerRequester INSTANCE = new ServerRequester();

    public static ServerRequester getInstance() {
        return INSTANCE;
    }

    public void post(Context context, final String url, final Map<String, String> params,
                     final ResponseCallback<JSONObject> callback) {
        TaskDispatcher.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                JSONObject answer = null;
                String error;
                try {
                    // Parsing inside the try makes a body that is no JSON object a failure like a
                    // broken connection; the "result" field is not checked here, so a refused
                    // request still reaches callbackSuccess.
                    answer = new JSONObject(send(url, params));
                    error = null;
                } catch (Exception e) {
                    // Some exceptions carry no message; toString then gives at least the class
                    // name, so failure is not null here and the branch below picks callbackError.
                    error = e.getMessage() == null ? e.toString() : e.getMessage();
                    LogHelper.e(TAG, "post " + url + " failed: " + error);
                }
                // Copied to final locals because the inner Runnable can capture only effectively
                // final values.
                final JSONObject result = answer;
                final String failure = error;
                TaskDispatcher.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.callbackSuccess(result);
                        } else {
                            callback.callbackError(failure);
                        }
                    }
                });
            }
        });
    }

    private static String send(String url, Map<String, String> params) throws Exception {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (form.length() > 0) form.append('&');
            // Keys and values are form-encoded in UTF-8 and a null value is sent as empty, e.g.
            // {a=null, b=x y} becomes a=&b=x+y, in the map's iteration order.
            form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        LogHelper.i(TAG, "post " + url + " " + form);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Ten seconds to connect and fifteen per read; a timeout throws and reaches
            // callbackError.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(15000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            // Only 200 counts; any other status, other 2xx codes included, becomes a failure
            // naming the status and URL.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IllegalStateException("HTTP " + status + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
                return body.toString("UTF-8");
            }
        } finally {
            // In finally, so the connection is released on error paths too.
            connection.disconnect();
        }
    }
}
