/*
 * Sends URL-encoded form POSTs and returns the response body as UTF-8 text. A call either blocks
 * the caller's thread or runs on a new thread that reports through an HttpCallback. One shared
 * instance is created lazily under the class lock, and the context argument is not kept. A non-200
 * status and an I/O error both come back as null.
 */
package com.drarilio.adas.net;

import android.content.Context;

import com.drarilio.adas.AdasUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Form POSTs over HttpURLConnection (so the JVM's http.proxyHost/http.proxyPort apply).
 */
public class HttpClient {
    private static HttpClient instance;

    public static synchronized HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    /** Returns the body of a 200 answer, else null. */
    public String post(String url, Map<String, String> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            // Keys and values are encoded in UTF-8 and joined with '&' in the map's iteration
            // order. For example, {imei: "a b"} gives imei=a+b, and a null value is sent as the
            // text "null".
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Connect and read are each limited to ten seconds. A timeout is an IOException and
            // yields null.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(form.toString().getBytes("UTF-8"));
            out.close();
            // Only status 200 counts. Any other status returns before the body is read, and the
            // finally block still disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The whole body is collected before decoding. This way a multi-byte character split
            // across two 4096-byte reads is still decoded correctly.
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } catch (IOException e) {
            AdasUtils.log("HttpClient", url + ": " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** post on a thread of its own; the answer goes to the callback. */
    public void post(final String url, final Map<String, String> params, final HttpCallback<String> callback) {
        // Each call starts a new thread, so the callbacks run there, not on the caller's thread.
        // onStart comes first, then onResponse or onFailure, then onFinish.
        new Thread() {
            @Override
            public void run() {
                callback.onStart();
                String body = post(url, params);
                if (body != null) {
                    callback.onResponse(new HttpResponse<String>(body));
                } else {
                    callback.onFailure("no answer from " + url);
                }
                callback.onFinish();
            }
        }.start();
    }
}
