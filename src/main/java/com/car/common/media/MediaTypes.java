package com.car.common.media;

import java.util.Locale;

/**
 * Media kinds of files: 0 other, 1 image, 2 video, and their MIME types for sharing.
 */
public class MediaTypes {
    private static final String[] MIME_TYPES = {"*/*", "image/*", "video/*"};

    /**
     * MIME type of a media kind; an unknown kind gives the one of kind 0.
     */
    public static String getType(int type) {
        if (type < 0 || type >= MIME_TYPES.length) {
            return MIME_TYPES[0];
        }
        return MIME_TYPES[type];
    }

    /**
     * Media kind of a file name, from its extension.
     */
    public static int getType(String fileName) {
        String name = fileName.toLowerCase(Locale.US);
        if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
            return 1;
        }
        if (name.endsWith(".mp4") || name.endsWith(".mov") || name.endsWith(".ts")) {
            return 2;
        }
        return 0;
    }
}
