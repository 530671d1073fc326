package com.drarilio.adas;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Verifier results on the main thread: 1 the licence server's answer, 2 the saved key's check (arg1).
 * A success sends the user data to the engine.
 */
class AdasMessageHandler extends Handler {
    private final AdasInterface adasInterface;

    AdasMessageHandler(AdasInterface adasInterface) {
        super(Looper.getMainLooper());
        this.adasInterface = adasInterface;
    }

    @Override
    public void handleMessage(Message msg) {
        int result;
        if (msg.what == 1) {
            result = adasInterface.adasVr.onServerResult(msg.getData().getString("result"));
        } else if (msg.what == 2) {
            result = msg.arg1;
        } else {
            return;
        }
        if (result == 0) {
            adasInterface.setUserData();
        }
    }
}
