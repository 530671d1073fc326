/*
 * Queues DVR downloads on one lazily started PriorityTaskThread. It keeps a list of the tasks that
 * have not yet ended, so callers can find or cancel them by DVR path. DownloadTask removes itself
 * through taskEnded when it finishes, and all list access is synchronized on the manager.
 */
package com.car.dvrassist.util;

import com.car.common.task.PriorityTaskThread;

import java.util.ArrayList;

/**
 * Downloads of DVR files, run one after another on a worker thread.
 */
public class DownloadManager {
    /**
     * Called on the main thread. Every added task ends once, with false when it failed or was
     * removed.
     */
    public interface DownloadListener {
        void onDownloadStart(DownloadTask task);

        void onDownloadProgress(DownloadTask task, int progress);

        void onDownloadEnd(DownloadTask task, boolean result);
    }

    private static DownloadManager instance;

    private final ArrayList<DownloadTask> tasks = new ArrayList<DownloadTask>();
    private PriorityTaskThread thread;

    public static DownloadManager getInstance() {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    /**
     * The queued or running task of a DVR path, or null.
     */
    public synchronized DownloadTask findTask(String url) {
        for (DownloadTask task : tasks) {
            // Exact match on the path. If the same path was added twice, the earlier task is
            // returned.
            if (task.url.equals(url)) {
                return task;
            }
        }
        return null;
    }

    /**
     * Cancels the task: it stops and ends with false.
     */
    public synchronized void removeTask(DownloadTask task) {
        // Also works on a running task: cancel stops its read loop, and the task reports false.
        tasks.remove(task);
        task.cancel();
    }

    public synchronized void addTask(DownloadTask task) {
        // The worker is created once, on the first added task, and then reused.
        if (thread == null) {
            thread = new PriorityTaskThread("download");
            thread.start();
        }
        tasks.add(task);
        thread.addTask(task);
    }

    synchronized void taskEnded(DownloadTask task) {
        // Called from the worker thread at the end of execute.
        tasks.remove(task);
    }
}
