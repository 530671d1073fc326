package com.car.common;

import android.graphics.Bitmap;

// SKELETON: to be written by the files work.
public class ImageLoader {
    public interface ThumbnailListener {
        void onThumbnailLoaded(String url, String filePath, int type, Bitmap thumbnail);
    }

    private static ImageLoader instance;

    public static ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public Bitmap loadThumbnail(String url, String path, int type) {
        return null;
    }
}
