package com.drarilio.adas.net;

/**
 * Callbacks of an asynchronous HttpClient request.
 */
public interface HttpCallback<T> {
    void onResponse(HttpResponse<T> response);

    void onFailure(String message);

    void onProgress(String progress);

    void onStart();

    void onFinish();
}
