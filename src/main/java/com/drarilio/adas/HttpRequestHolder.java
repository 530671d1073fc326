package com.drarilio.adas;

import android.content.Context;
import android.os.Handler;

import com.drarilio.adas.net.HttpClient;

import java.util.Map;

/**
 * One request to the licence server; its ResultCallback hands the answer to mHandler.
 */
class HttpRequestHolder {
    Handler mHandler;

    HttpRequestHolder(Handler handler) {
        mHandler = handler;
    }

    void send(Context context, String url, Map<String, String> params) {
        HttpClient.getInstance(context).post(url, params, new ResultCallback(this));
    }
}
