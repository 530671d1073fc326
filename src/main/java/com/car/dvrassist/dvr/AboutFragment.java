/*
 * Formats a second count as a zero-padded hours, minutes and seconds clock for recording times.
 */
package com.car.dvrassist.dvr;

import java.util.Locale;

public class AboutFragment {
    /**
     * Record time as HH:mm:ss; 3725 seconds give "01:02:05".
     */
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
