/*
 * Mutable holder of speed, a flag, position, time and heading. Speed and flag can be read back;
 * the other four can only be set.
 */
package com.drarilio.data;

/**
 * Latest GPS state handed to the engine (which reads the fields).
 */
public class GpsInfo {
    private float speed;
    private int flag;
    /**
     * Latitude and longitude are floats, so they keep about seven significant digits, roughly five
     * decimals of a longitude like 113.12345.
     */
    private float lat;
    private float lon;
    private long time;
    private float heading;

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setLat(float lat) {
        this.lat = lat;
    }

    public void setLon(float lon) {
        this.lon = lon;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setHeading(float heading) {
        this.heading = heading;
    }
}
