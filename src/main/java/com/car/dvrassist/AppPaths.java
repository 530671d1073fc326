package com.car.dvrassist;

import android.os.Environment;

/**
 * Folders of the app on the phone's storage.
 */
public class AppPaths {
    /**
     * Clips captured from the preview. Callers create it before writing.
     */
    public static String captureDir = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/DVRAssist/capture";
}
