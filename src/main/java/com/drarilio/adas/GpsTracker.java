/*
 * Tracks GPS position and a speed value, in m/s or -1 for unknown, for the engine. LocationManager
 * callbacks update one shared GpsInfo and the speed field, while getGpsInfo, called once per
 * frame, counts each call as a warmup tick and, while a fix is held, as a staleness tick. Until
 * warmup passes 30 calls GPS does not overwrite the speed, and after 50 ticks with no new location
 * the speed is forced to fixed values. setSpeedFromObd injects an external speed and restarts the
 * warmup. The constructor registers the listeners, and release unregisters them.
 */
package com.drarilio.adas;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import com.drarilio.data.GpsInfo;

import java.util.Date;

/**
 * @Description: process GPS data
 */
public class GpsTracker {

    private LocationManager locationManager;
    private LocationListener locationListener;
    private GpsStatusCallback gpsStatusCallback;
    private Context mContext;
    /**
     * m/s; -1 until a reading arrives or whenever the fix is lost after warmup.
     */
    private float speed = -1;
    private GpsInfo gpsInfo;
    /**
     * getGpsInfo calls since the last location callback while the fix flag is 1.
     */
    private int speedStaleCount = 0;
    /**
     * getGpsInfo calls since construction or the last OBD speed; GPS speed is applied only above
     * 30.
     */
    private int warmupCount = 0;

    private String TAG = GpsTracker.class.getSimpleName();

    public GpsTracker(Context ctx) {
        mContext = ctx;
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        locationListener = new GpsLocationListener();
        gpsInfo = new GpsInfo();

        gpsStatusCallback = new GpsStatusCallback(this);
        locationManager.addGpsStatusListener(gpsStatusCallback);

        // Asks for updates at most every 1000 ms with no minimum distance; this needs location
        // permission, and without it the platform throws SecurityException.
        locationManager.requestLocationUpdates(
                LocationManager.GPS_PROVIDER, 1000, 0, locationListener);
    }

    private void updateLocation(Location location)
    {
        // Any callback resets staleness, including one with a null location.
        speedStaleCount = 0;
        if (location != null) {
            // During warmup only position, time and heading are updated, so an OBD speed set
            // shortly before is not replaced.
            if (warmupCount > 30) {
                speed = location.getSpeed();
                gpsInfo.setSpeed(speed);
            }

            gpsInfo.setFlag(1);
            gpsInfo.setLat((float) location.getLatitude());
            gpsInfo.setLon((float) location.getLongitude());
            // Location time is in milliseconds; it is stored in seconds.
            gpsInfo.setTime(location.getTime() / 1000);
            gpsInfo.setHeading(location.getBearing());
        }
        else
        {
            // Clearing the flag makes getGpsInfo stop counting staleness and stamp the current
            // time itself.
            gpsInfo.setFlag(0);
            if (warmupCount > 30) {
                gpsInfo.setSpeed(-1);
                setSpeed(-1);
            }

            gpsInfo.setTime(new Date().getTime() / 1000);
        }
    }

    private class GpsLocationListener implements LocationListener {
        @Override
        public void onLocationChanged(Location location) {
            updateLocation(location);
        }

        @Override
        public void onProviderDisabled(String provider) {
            gpsInfo.setFlag(0);
            gpsInfo.setSpeed(-1);
            setSpeed(-1);

            if ("vendor_a".equals("vendor_b")) {
                gpsInfo.setFlag(0);
                gpsInfo.setSpeed(20);
                setSpeed(20);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            // May be null when no fix has been cached; updateLocation handles that as a lost fix.
            Location location = locationManager.getLastKnownLocation(provider);
            updateLocation(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            switch (status) {
                case LocationProvider.OUT_OF_SERVICE:
                    // Out of service clears both the fix flag and, after warmup, the speed.
                    gpsInfo.setFlag(0);


                    if (warmupCount > 30) {
                        gpsInfo.setSpeed(-1);
                        setSpeed(-1);
                    }

                    AdasUtils.logMessage("out of service");
                    break;
                case LocationProvider.AVAILABLE:
                    break;
                case LocationProvider.TEMPORARILY_UNAVAILABLE:

                    // Temporarily unavailable clears the speed after warmup but leaves the fix
                    // flag set, so staleness counting goes on.
                    if (warmupCount > 30) {
                        gpsInfo.setSpeed(-1);
                        setSpeed(-1);
                    }

                    AdasUtils.logMessage("temporarily unavilable");
                    break;
                default:
                    break;
            }
        }
    }

    public void setSpeedFromObd(float speed) {
        // Restarting warmup keeps GPS callbacks from overwriting this speed for the next 31
        // frames.
        warmupCount = 0;
        this.speed = speed;
        gpsInfo.setSpeed(speed);
    }

    /**
     * get GPS speed
     *
     * @return when GPS is enable, return speed of m/s, else return -1
     */
    public float getSpeed() {
        return speed;
    }

    public GpsInfo getGpsInfo() {

        warmupCount++;
        // Wrapping to 100 instead of 0 keeps the counter above the 30 and 50 thresholds, so the
        // warmed-up state holds without overflow.
        if (warmupCount > 10000)
            warmupCount = 100;
        if (gpsInfo.getFlag() == 1) {
            speedStaleCount++;
            if (speedStaleCount > 10000)
                speedStaleCount = 100;

            // Example: fix flag 1, warmupCount 40, and 51 calls with no location callback. GpsInfo
            // speed becomes 0, while the engine speed becomes a fixed value above the threshold if
            // the last speed exceeded it, or 0 otherwise. The counter then resets, so this repeats
            // every 51 calls until a location arrives.
            if ((speedStaleCount > 50) && (warmupCount > 30)) {
                if (speed > 7.777778f) {
                    gpsInfo.setSpeed(0);
                    setSpeed(8.055555f);

                } else {
                    gpsInfo.setSpeed(0);
                    setSpeed(0);
                }

                speedStaleCount = 0;
                gpsInfo.setTime(new Date().getTime() / 1000);
            }
        }
        else {
            // With no fix the timestamp still advances, so recorded data carries the current time.
            gpsInfo.setTime(new Date().getTime() / 1000);
        }

        return gpsInfo;
    }

    public void release() {
        if (locationManager != null) {
            locationManager.removeUpdates(locationListener);
            locationManager.removeGpsStatusListener(gpsStatusCallback);
        }
    }

    public void setSpeed(float speed)
    {
        this.speed = speed;
    }
}
