package com.car.dvrassist.util;

/**
 * Helper of the GPS track page; the preview only releases it.
 */
public class TrackHelper {
    public void release() {
    }
}
