/*
 * Registers the device from a background thread. It builds a signed request from the IMEI, a
 * timestamp and a merchant id, and asks the server whether the device is known. If the server's
 * data is -1, it asks the server to create a key, then requests the secret key, saves key and
 * expiry to the file SecretKey under the files directory, and passes the key to native
 * verification. Callback codes: -1 no network, -2 data was not -1, -3 key creation failed, 0
 * creation succeeded. A JSON parse error only prints a trace and the callback is never called.
 */
package com.drarilio.adas;

import android.content.Context;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.drarilio.adas.net.HttpClient;

import org.json.JSONException;
import org.json.JSONObject;

final class KeyRequestThread extends Thread {

    final EntryDeviceCallback callback;
    final Context appContext;

    KeyRequestThread(Context context, EntryDeviceCallback callback) {
        appContext = context;
        this.callback = callback;
    }

    @Override
    public void run() {
        super.run();
        // The same IMEI goes into both the registration request and the key request.
        String imei = AdasUtils.getImei(appContext);
        Map<String, String> params = new HashMap<>();
        String sTime = String.valueOf(System.currentTimeMillis());
        String sToken = "MERCHANT_ID_PLACEHOLDER";
        params.put("IMEIS", imei);
        params.put("timestamp", sTime);
        params.put("merchantId", sToken);
        // The sign is lowercase md5(timestamp + lowercase md5(merchant id)); it is built after the
        // merchant id has been put in params, so params holds the raw id.
        sToken = AdasUtils.md5(sTime + AdasUtils.md5(sToken).toLowerCase()).toLowerCase();
        params.put("sign", sToken);
        if (!AdasUtils.isNetworkAvailable(appContext)) {
            // onSuccess is used for every outcome; the argument is the only thing that separates
            // failure from success.
            callback.onSuccess(-1);
        } else {
            String response = HttpClient.getInstance(appContext).post("http://androidsdk.vendor.example:80/imei_test", params);
            AdasUtils.logMessage(response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A non-numeric data field throws NumberFormatException, which the JSONException
                // handler does not catch, so it ends the thread with no callback.
                int ret = Integer.valueOf(jsonObject.getString("data"));
                if (ret == -1) {
                    response = HttpClient.getInstance(appContext).post("http://androidsdk.vendor.example:80/create_key", params);
                    AdasUtils.logMessage(response);
                    int code;
                    jsonObject = new JSONObject(response);
                    code = jsonObject.getInt("resultCode");
                    if (code == 0) {
                        //request secret key for authenticate
                        Map<String, String> aParams = new HashMap<>();
                        aParams.put("imei", imei);
                        aParams.put("version", "11.0.4");
                        // The last segment of "11.0.4" is "4", and 4 >= 4, so the sign is always
                        // added.
                        if (Integer.valueOf("11.0.4".substring("11.0.4".lastIndexOf(".") + 1)) >= 4) {
                            aParams.put("sign", AdasJniInterface.getSecureCode());
                        }
                        response = HttpClient.getInstance(appContext).post("http://androidsdk.vendor.example:80/imie_requst", aParams);
                        jsonObject = new JSONObject(response);
                        code = jsonObject.getInt("ret");
                        if (code == 0) {
                            String key = jsonObject.getString("key");
                            String expiredday = jsonObject.getString("systime");
                            //save secret key to text
                            AdasUtils.writeToFile(appContext.getFilesDir().toString()
                                    + File.separator + "SecretKey", key + "," + expiredday);
                            // The expiry from the server is only written to the file; a fixed
                            // string is passed as the third argument.
                            AdasJniInterface.verifySecretKey(appContext, key, "DS3212");
                        }
                        // Reports 0 once key creation succeeded, even when the later key request
                        // returned a non-zero ret.
                        callback.onSuccess(0);
                    } else {
                        callback.onSuccess(-3);
                    }
                } else {
                    callback.onSuccess(-2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
