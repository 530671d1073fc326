/*
 * Runs the licence check in two ways and reports each result to the handler it was built with.
 * startVerify first checks the key line saved in the files folder through the native verifier and
 * posts what 2 with the result in arg1. It then posts the device id, SDK version and a native sign
 * to the licence server through HttpRequestHolder, whose callback hands the answer on.
 * onServerResult turns that answer into a result code. verifyResult holds the latest outcome and
 * stays -1 until a check has run.
 */
package com.drarilio.adas;

import android.content.Context;
import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * Licence check: the key saved by KeyRequestThread, then the licence server's answer.
 */
class AdasVerifier {
    private final Context mContext;
    private final Handler mHandler;
    private int verifyResult = -1;

    AdasVerifier(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;
    }

    /** Checks the saved key (handler message 2) and asks the licence server (message 1). */
    void startVerify() {
        String saved = readKey();
        // indexOf > 0 demands a comma after at least one character. The split limit of 2 keeps any
        // later commas in the second part: "k1,123,x" gives "k1" and "123,x".
        if (saved != null && saved.indexOf(',') > 0) {
            String[] parts = saved.split(",", 2);
            verifyResult = AdasJniInterface.verifySecretKey(mContext, parts[0], parts[1]);
            mHandler.obtainMessage(2, verifyResult, 0).sendToTarget();
        }
        // The server request is sent whether or not a saved key exists or passed, so both results
        // can reach the handler.
        Map<String, String> params = new HashMap<>();
        params.put("imei", AdasUtils.getImei(mContext));
        params.put("version", "11.0.4");
        params.put("sign", AdasJniInterface.getSecureCode());
        new HttpRequestHolder(mHandler).send(mContext, "http://androidsdk.vendor.example:80/imie_requst", params);
    }

    /** The server's {"ret":code,"key":..,"systime":..}: a key it hands out is verified, else ret is the result. */
    int onServerResult(String result) {
        try {
            JSONObject json = new JSONObject(result);
            // A missing or non-numeric ret throws JSONException. That leaves verifyResult as it
            // was, and the old value is returned.
            verifyResult = json.getInt("ret");
            if (verifyResult == 0) {
                verifyResult = AdasJniInterface.verifySecretKey(mContext, json.getString("key"), json.getString("systime"));
            }
        } catch (JSONException e) {
            AdasUtils.logMessage("bad licence answer: " + result);
        }
        return verifyResult;
    }

    private String readKey() {
        File file = new File(mContext.getFilesDir(), "SecretKey");
        if (!file.exists()) {
            return null;
        }
        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            try {
                // Only the first line is used. An empty file reads as null, the same as a missing
                // file, so no key check is posted.
                return reader.readLine();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    String getProdId() {
        return mContext.getPackageName();
    }

    int getVerifyResult() {
        return verifyResult;
    }
}
