package com.car.dvrassist.cloud;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.media.tool.GpsData;

// SKELETON: to be written by the camera work.
public class BaiduMapTrackView extends View {
    public BaiduMapTrackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void updateTrack(GpsData gpsData) {
    }

    public void setLocationEnabled(boolean enabled) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
