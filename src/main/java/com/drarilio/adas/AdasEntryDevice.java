/*
 * Starts device registration on a background KeyRequestThread and returns at once; the outcome
 * code arrives later through the callback, on that thread.
 */
package com.drarilio.adas;

import android.content.Context;

/**
 * @Description: register device
 */
public class AdasEntryDevice {

    /**
     * request authenticate code
     * @param context   application context
     * @param callback  authenticate callback object
     */
    public static void entryDeviceCode(Context context, EntryDeviceCallback callback) {
        new KeyRequestThread(context, callback).start();
    }
}
