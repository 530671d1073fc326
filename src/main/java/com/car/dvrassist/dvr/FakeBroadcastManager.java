/*
 * Bridges local broadcasts and the connected device. Intents with action com.car.monitor are
 * packed into a JSON command and sent through ConfigSender, and com.car.monitor.notify2 replies
 * are re-broadcast as com.car.monitor.notify. For the capd operation, the reply's media files are
 * first downloaded one at a time on a worker thread and their paths rewritten to local ones before
 * the notify broadcast goes out. register must be called before anything is received; it stores
 * the context and publishes the receiver through the static instance field.
 */
package com.car.dvrassist.dvr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.util.Log;

import com.car.dvrassist.util.ConfigSender;
import com.car.dvrassist.util.DownloadManager;
import com.car.dvrassist.util.DownloadTask;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class FakeBroadcastManager extends BroadcastReceiver {
    static FakeBroadcastManager instance;

    Context context;

    /**
     * Queues a download of url into the directory part of filepath; for example, /a/b/c.jpg gives
     * /a/b. The parent directories are created first. Any task already held for the same url is
     * removed before the new one is added, and overwrite replaces an existing file.
     */
    private void downloadFile(final String filepath, String url, final DownloadManager.DownloadListener listener) {
        Log.d("FakeBroadcastManager", "downloadFile " + url + " to " + filepath);
        File f = new File(filepath);
        f.getParentFile().mkdirs();

        DownloadTask task = DownloadManager.getInstance().findTask(url);
        if(task != null)
            DownloadManager.getInstance().removeTask(task);

        task = new DownloadTask(url, listener, null, filepath.substring(0, filepath.lastIndexOf("/")));
        task.setOverwrite(true);
        DownloadManager.getInstance().addTask(task);
    }

    /**
     * Canonical paths resolve .. segments and symlinks before the comparison. Appending the
     * separator stops a sibling such as /x/bc from matching base /x/b, and the base itself counts
     * as outside. Any IOException is also treated as outside.
     */
    private static boolean isInsideDirectory(File base, String path) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = new File(path).getCanonicalPath();
            return targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    public void register(Context context) {
        this.context = context;
        instance = this;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.car.monitor");
        intentFilter.addAction("com.car.monitor.notify2");

        this.context.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        String action = intent.getAction();
        if(action.equals("com.car.monitor")) {
            String operation = intent.getStringExtra("operation");
            // id may arrive as a long or an int. getLongExtra gives the 0 default when the extra
            // is an int, so the int form is tried next; a genuine id of 0 ends up 0 either way.
            long id = intent.getLongExtra("id", 0);
            if(id == 0) {
                id = intent.getIntExtra("id", 0);
            }
            int cam = intent.getIntExtra("cam", 0);
            int len = intent.getIntExtra("length", 0);
            int len2 = intent.getIntExtra("length_forward", 0);

            // The command has the shape {f: broadcast, intent: {action, operation, id, cam,
            // length, length_forward}}. A JSONException only prints a stack trace, and nothing is
            // sent.
            JSONObject cmd = new JSONObject();
            try {
                cmd.put("f", "broadcast");
                JSONObject j = new JSONObject();
                j.put("action", "com.car.monitor");
                j.put("operation", operation);
                j.put("id", id);
                j.put("cam", cam);
                j.put("length", len);
                j.put("length_forward", len2);
                cmd.put("intent", j);
                Log.d("FakeBroadcastManager", cmd.toString());
                ConfigSender.getInstance().send(cmd.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if(action.equals("com.car.monitor.notify2")) {
            final String result = intent.getStringExtra("result");
            final int percent = intent.getIntExtra("percent", 0);
            final long id = intent.getIntExtra("id", 0);
            final String operation = intent.getStringExtra("operation");
            Log.d("FakeBroadcastManager", "opId="+id+", operation="+operation+", percent="+percent);

            final Intent i1 = new Intent("com.car.monitor.notify");
            i1.putExtra("id", id);
            i1.putExtra("percent", percent);
            i1.putExtra("operation", operation);

            // operation must be non-null here. Only capd replies need downloads, and they are
            // handled off the receiver thread because the loop below blocks on each download.
            if(operation.equals("capd")) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final Intent i1 = new Intent("com.car.monitor.notify");
                        i1.putExtra("id", id);
                        i1.putExtra("percent", percent);
                        i1.putExtra("operation", operation);

                        final Object lock = new Object();
                        try {
                            JSONObject r = new JSONObject(result);
                            String[] keys = new String[] {"imgurl" ,"imgurlrear", "videourl", "videourlrear"};
                            for (String key : keys) {
                                // optString returns an empty string for a missing key, so the
                                // length check is what skips absent or empty entries.
                                if(r.optString(key) != null && r.optString(key).length() > 0) {
                                    // download here
                                    String source_filepath = r.optString(key);
                                    if(source_filepath.startsWith("/sdcard")) {
                                        // Maps the device path onto local external storage; for
                                        // example, /sdcard/DVR/1.jpg becomes the storage root
                                        // followed by /DVR/1.jpg. The canonical check then rejects
                                        // paths that .. segments would carry outside that root.
                                        String destination_filepath = source_filepath.replace("/sdcard", Environment.getExternalStorageDirectory().getAbsolutePath());
                                        if (!isInsideDirectory(Environment.getExternalStorageDirectory(), destination_filepath)) {
                                            Log.w("FakeBroadcastManager", "skip download outside external storage: " + source_filepath);
                                            continue;
                                        }
                                        // real download operation here
                                        final boolean[] ended = {false};
                                        downloadFile(destination_filepath, source_filepath, new DownloadManager.DownloadListener() {
                                            @Override
                                            public void onDownloadStart(DownloadTask task) {
                                                Log.d("FakeBroadcastManager", "onDownloadStart");
                                            }

                                            @Override
                                            public void onDownloadProgress(DownloadTask task, int progress) {
                                                Log.d("FakeBroadcastManager", "onDownloadProgress: "+progress);
                                            }

                                            @Override
                                            public void onDownloadEnd(DownloadTask task, boolean result) {
                                                Log.d("FakeBroadcastManager", "onDownloadEnd: "+result);
                                                synchronized (lock) {
                                                    ended[0] = true;
                                                    lock.notify();
                                                }
                                            }
                                        });
                                        // wait until the download ends
                                        synchronized (lock) {
                                            try {
                                                while (!ended[0]) {
                                                    lock.wait();
                                                }
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // The path is rewritten after the wait whatever the
                                        // download result was, even if the wait was interrupted.
                                        // Entries that do not start with /sdcard keep their
                                        // original value.
                                        r.put(key, destination_filepath);
                                        Log.d("FakeBroadcastManager", "download finished: " + destination_filepath);
                                    }
                                }
                            }
                            // The notify broadcast carries the rewritten JSON and goes out only
                            // after every download has ended; a malformed result skips the
                            // broadcast entirely.
                            i1.putExtra("result", r.toString());
                            context.sendBroadcast(i1);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    }
                }).start();
            } else {
                // Other operations are passed on at once, without the result extra.
                context.sendBroadcast(i1);
            }

        }
    }
}
