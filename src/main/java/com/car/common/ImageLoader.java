package com.car.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.car.common.media.MediaTypes;
import com.car.common.task.CancellableTask;
import com.car.common.task.PriorityTaskThread;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Loads thumbnails in the background and keeps them: type 1 from an HTTP URL, type 3 from a local
 * file. Listeners hear of each loaded thumbnail on the main thread.
 */
public class ImageLoader {
    public interface ThumbnailListener {
        void onThumbnailLoaded(String url, String filePath, int type, Bitmap thumbnail);
    }

    private static ImageLoader instance;

    private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
    private final HashSet<String> requested = new HashSet<String>();
    private final ArrayList<ThumbnailListener> listeners = new ArrayList<ThumbnailListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private PriorityTaskThread thread;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void addThumbnailListener(ThumbnailListener listener) {
        listeners.add(listener);
    }

    public void removeThumbnailListener(ThumbnailListener listener) {
        listeners.remove(listener);
    }

    /**
     * The thumbnail of url if loaded, else null while it loads once in the background. A local
     * file that is no picture (such as a video) or can't be decoded stays null. Main thread only.
     */
    public Bitmap loadThumbnail(final String url, final String path, final int type) {
        Bitmap bm = cache.get(url);
        if (bm != null || !requested.add(url)) {
            return bm;
        }
        if (thread == null) {
            thread = new PriorityTaskThread("thumbnail");
            thread.start();
        }
        thread.addTask(new CancellableTask() {
            @Override
            public void execute() {
                final Bitmap bm = type == 1 ? decodeUrl(url)
                        : MediaTypes.getType(path) == 1 ? decodeFile(path) : null;
                if (bm == null) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        cache.put(url, bm);
                        for (ThumbnailListener l : new ArrayList<ThumbnailListener>(listeners)) {
                            l.onThumbnailLoaded(url, path, type, bm);
                        }
                    }
                });
            }

            @Override
            public void cancel() {
            }
        });
        return null;
    }

    private static Bitmap decodeUrl(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(10000);
            InputStream in = conn.getInputStream();
            Bitmap bm = BitmapFactory.decodeStream(in);
            in.close();
            return bm;
        } catch (Exception e) {
            Log.w("ImageLoader", "thumbnail " + url + ": " + e);
            return null;
        }
    }

    /**
     * Decodes a local picture at about 256 px, so a grid of them fits in memory.
     */
    private static Bitmap decodeFile(String path) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / 256);
        return BitmapFactory.decodeFile(path, opts);
    }
}
