package com.drarilio.adas;

import android.content.Context;

import java.io.IOException;

// SKELETON: to be written by the SDK work.
public class AdasUtils {
    public static void log(String msg) {
    }

    public static void log(String tag, String msg) {
    }

    public static void logMessage(String msg) {
    }

    public static void logWithTag(String tag, String msg) {
    }

    public static String md5(String text) {
        return "";
    }

    public static String getImei(Context context) {
        return "";
    }

    public static boolean isNetworkAvailable(Context context) {
        return false;
    }

    public static void copyAsset(Context context, String name) throws IOException {
    }

    public static void writeToFile(String path, String text) {
    }

    public static void cleanup() {
    }
}
