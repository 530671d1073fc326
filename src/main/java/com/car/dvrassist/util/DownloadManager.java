package com.car.dvrassist.util;

// SKELETON: to be written by the files work.
public class DownloadManager {
    public interface DownloadListener {
        void onDownloadStart(DownloadTask task);

        void onDownloadProgress(DownloadTask task, int progress);

        void onDownloadEnd(DownloadTask task, boolean result);
    }

    private static DownloadManager instance;

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public DownloadTask findTask(String url) {
        return null;
    }

    public void removeTask(DownloadTask task) {
    }

    public void addTask(DownloadTask task) {
    }
}
