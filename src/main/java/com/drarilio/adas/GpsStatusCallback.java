package com.drarilio.adas;

import android.location.GpsStatus;

// SKELETON: to be written by the SDK work.
class GpsStatusCallback implements GpsStatus.Listener {
    GpsStatusCallback(GpsTracker tracker) {
    }

    @Override
    public void onGpsStatusChanged(int event) {
    }
}
