/*
 * One queued download. execute runs on the DownloadManager worker, reads the file from the DVR's
 * HTTP host into a temporary file, and renames it into dir. Progress and the outcome go to the
 * listener on the main thread through post. cancel sets a volatile flag that the worker checks
 * between reads.
 */
package com.car.dvrassist.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.car.common.task.CancellableTask;
import com.car.dvrassist.dvr.DvrConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Fetches one DVR file (url is its path on the DVR) over HTTP into dir, under its own name.
 */
public class DownloadTask implements CancellableTask {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    final String url;
    private final DownloadManager.DownloadListener listener;
    private final Object tag;
    private final String dir;
    /**
     * Read when execute begins, so set it before the task runs.
     */
    private boolean overwrite;
    private volatile boolean cancelled;

    public DownloadTask(String url, DownloadManager.DownloadListener listener, Object tag, String dir) {
        this.url = url;
        this.listener = listener;
        this.tag = tag;
        this.dir = dir;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Without overwrite, a file already in dir counts as downloaded.
     */
    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    @Override
    public void execute() {
        // The local name is the part after the last '/': /DCIM/a.mp4 gives a.mp4, and a path
        // without '/' is used whole.
        File file = new File(dir, url.substring(url.lastIndexOf('/') + 1));
        boolean ok = false;
        // An existing file is reported as success at once, with no start or progress events. A
        // task cancelled before it runs reports only an end with false.
        if (!cancelled && !overwrite && file.exists()) {
            ok = true;
        } else if (!cancelled) {
            // Writing to name.tmp and renaming only after a complete fetch keeps a partial file
            // from being taken as downloaded next time.
            File tmp = new File(file.getPath() + ".tmp");
            try {
                post(0, false);
                ok = fetch(tmp) && tmp.renameTo(file);
            } catch (Exception e) {
                Log.w("DownloadTask", "download " + url + ": " + e);
            }
            // Removes the leftover temp file after a failure or cancel; after a successful rename
            // there is nothing left to delete.
            tmp.delete();
        }
        // The task leaves the manager's list before its end is posted, so findTask no longer
        // returns it when onDownloadEnd runs.
        DownloadManager.getInstance().taskEnded(this);
        post(2, ok);
    }

    private boolean fetch(File tmp) throws Exception {
        // Creates dir and any missing parent folders. The DVR path is URL-encoded into the query.
        new File(dir).mkdirs();
        HttpURLConnection conn = (HttpURLConnection) new URL("http://" + DvrConfig.getHttpHost()
                + "/cgi-bin/Config.cgi?action=download&property=path&value="
                + URLEncoder.encode(url, "UTF-8")).openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(10000);
        // -1 when the device sends no length. Then no progress is posted, and any amount read
        // counts as complete.
        long length = conn.getContentLength();
        InputStream in = conn.getInputStream();
        OutputStream out = new FileOutputStream(tmp);
        byte[] buf = new byte[8192];
        long done = 0;
        int n, percent = 0;
        try {
            while (!cancelled && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                done += n;
                // Posts only when the whole percent rises. With a length of 200000, 8192 bytes
                // give 4 and 16384 give 8, so there are at most 100 progress events.
                if (length > 0 && done * 100 / length > percent) {
                    percent = (int) (done * 100 / length);
                    post(1, percent);
                }
            }
        } finally {
            out.close();
            in.close();
        }
        // A short read fails because done must equal the announced length. A cancelled fetch fails
        // whatever it has read.
        return !cancelled && (length < 0 || done == length);
    }

    /**
     * Tells the listener on the main thread: 0 start, 1 progress, 2 end.
     */
    private void post(final int what, final Object value) {
        // Without a listener, the task runs silently.
        if (listener == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                // For code 0 the value is ignored; code 1 expects an Integer and code 2 a Boolean.
                if (what == 0) {
                    listener.onDownloadStart(DownloadTask.this);
                } else if (what == 1) {
                    listener.onDownloadProgress(DownloadTask.this, (Integer) value);
                } else {
                    listener.onDownloadEnd(DownloadTask.this, (Boolean) value);
                }
            }
        });
    }

    @Override
    public void cancel() {
        // Volatile, so the worker thread sees the flag at its next read.
        cancelled = true;
    }
}
