package com.drarilio.adas;

/**
 * Result of the device registration: 0 done, -1 no network, -2 already known, -3 refused.
 */
public interface EntryDeviceCallback {
    void onSuccess(int code);
}
