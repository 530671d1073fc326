package com.drarilio.adas;

import android.content.Context;
import android.os.Handler;

// SKELETON: to be written by the SDK work.
class AdasVerifier {
    AdasVerifier(Context context, Handler handler) {
    }

    void startVerify() {
    }

    String getProdId() {
        return null;
    }

    int getVerifyResult() {
        return -1;
    }
}
