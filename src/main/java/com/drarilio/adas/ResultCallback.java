/*
 * Forwards a successful HTTP response body to the owner's handler as a message of type 1, with the
 * body under the bundle key "result". Failures are only logged, and the progress, start and finish
 * events are ignored.
 */
package com.drarilio.adas;

import android.os.Bundle;
import android.os.Message;

import com.drarilio.adas.net.HttpCallback;
import com.drarilio.adas.net.HttpResponse;

class ResultCallback implements HttpCallback<String> {
    final HttpRequestHolder owner;

    ResultCallback(HttpRequestHolder owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(HttpResponse<String> response) {
        String result = response.getData();
        AdasUtils.logMessage("result:" + result);
        Message message = new Message();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        message.setData(bundle);
        // owner.mHandler must be set before a response arrives, or this throws a
        // NullPointerException on the HTTP callback thread.
        owner.mHandler.sendMessage(message);
    }

    @Override
    public void onFailure(String message) {
        // No message is sent on failure, so the handler never learns that the request ended.
        AdasUtils.logMessage("request fail:" + message);
    }

    @Override
    public void onProgress(String progress) {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }
}
