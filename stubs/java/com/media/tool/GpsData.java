package com.media.tool;

// SKELETON: to be written by the media stand-in work.
public class GpsData {
    public double latitude;
    public double longitude;
    public float speed;
    public float altitude;
}
