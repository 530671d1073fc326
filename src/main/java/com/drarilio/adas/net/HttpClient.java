package com.drarilio.adas.net;

import android.content.Context;

import java.util.Map;

// SKELETON: to be written by the SDK work.
public class HttpClient {
    private static HttpClient instance;

    public static HttpClient getInstance(Context context) {
        if (instance == null) {
            instance = new HttpClient();
        }
        return instance;
    }

    public String post(String url, Map<String, String> params) {
        return null;
    }
}
