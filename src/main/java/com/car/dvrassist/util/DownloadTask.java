package com.car.dvrassist.util;

// SKELETON: to be written by the files work.
public class DownloadTask {
    public DownloadTask(String url, DownloadManager.DownloadListener listener, Object tag, String dir) {
    }

    public void setOverwrite(boolean overwrite) {
    }
}
