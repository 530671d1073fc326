// Stands in for the media tool library's GPS record (decoded from a 'G' record of the DVR stream).
package com.media.tool;

/**
 * One GPS fix found in the stream: degrees, speed in m/s, altitude in m.
 */
public class GpsData {
    public double latitude;
    public double longitude;
    public float speed;
    public float altitude;
}
