package com.car.dvrassist.browser;

/**
 * Labels shown instead of the date for the DVR's special folders.
 */
public class FileLabels {
    public static String getLabel(String name) {
        if ("LOCK".equals(name)) {
            return "Locked clips";
        } else if ("LOOP".equals(name)) {
            return "Loop recordings";
        } else if ("CAPTURE".equals(name)) {
            return "Captures";
        }
        return null;
    }
}
