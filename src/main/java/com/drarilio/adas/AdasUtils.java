/*
 * Static helpers that the SDK shares: debug and info logging, an upper-case hex MD5, a device id
 * kept in a static field, a connectivity check, and copying or writing files. getImei looks the id
 * up once and reuses it until cleanup clears the static field. The lookup order therefore matters
 * only on the first call after start or after cleanup. The log helpers pass the message through
 * String.valueOf, so a null message is logged as the text "null".
 */
package com.drarilio.adas;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Logging, device id, network state and file helpers of the SDK.
 */
public class AdasUtils {
    private static final String TAG = "AdasSdk";
    private static String sImei;

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void logMessage(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void logWithTag(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    /** Upper-case hex MD5 of the UTF-8 text. */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops a negative byte from widening to a negative int, and
                // %02X pads to two digits. So byte 0x0A gives "0A", not "A", and a 16-byte digest
                // always gives 32 characters.
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // Both checked exceptions are wrapped as unchecked, so callers need no try block.
            throw new RuntimeException(e);
        }
    }

    /** IMEI, else the Android id, else ""; kept until cleanup(). */
    public static String getImei(Context context) {
        if (TextUtils.isEmpty(sImei)) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                // Without the phone-state permission, getDeviceId throws SecurityException; that
                // case is logged and falls through to the Android id.
                sImei = tm.getDeviceId();
            } catch (SecurityException e) {
                log(TAG, "no device id: " + e.getMessage());
            }
            // A null or empty telephony id also falls back, so a device with no such id still gets
            // a value.
            if (TextUtils.isEmpty(sImei)) {
                sImei = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        }
        // This never returns null. If both lookups fail, the result is "" and the next call tries
        // again, because an empty cache fails the isEmpty test.
        return sImei == null ? "" : sImei;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when no network is active, and that counts as
        // unavailable.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Copies an asset into the files folder under the same name. */
    public static void copyAsset(Context context, String name) throws IOException {
        InputStream in = context.getAssets().open(name);
        // A file of that name already in the files folder is overwritten, not appended to.
        OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name));
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the asset, and the loop stops on any count of zero or
            // less.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    public static void writeToFile(String path, String text) {
        try {
            // FileWriter replaces the file's contents, and a failed write is only logged, never
            // thrown to the caller.
            FileWriter writer = new FileWriter(path);
            writer.write(text);
            writer.close();
        } catch (IOException e) {
            log(TAG, "write " + path + " failed: " + e.getMessage());
        }
    }

    /** Forgets the cached device id. */
    public static void cleanup() {
        // After this call, the next getImei looks the id up again from the system.
        sImei = null;
    }
}
