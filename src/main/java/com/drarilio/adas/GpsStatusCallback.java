package com.drarilio.adas;

import android.location.GpsStatus;

/**
 * Tells the tracker when the GPS engine stops: its speed is then unknown (-1).
 */
class GpsStatusCallback implements GpsStatus.Listener {
    private final GpsTracker tracker;

    GpsStatusCallback(GpsTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onGpsStatusChanged(int event) {
        if (event == GpsStatus.GPS_EVENT_STOPPED) {
            tracker.setSpeed(-1);
        }
    }
}
