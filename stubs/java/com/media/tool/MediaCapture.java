package com.media.tool;

import java.nio.ByteBuffer;

// SKELETON: to be written by the media stand-in work.
public class MediaCapture {
    public interface CaptureListener {
        int onCaptureProgress(int fileLen);

        int onCaptureComplete();
    }

    public void setListener(CaptureListener listener) {
    }

    public void start(String tmpPath, String finalPath, int durationMs) {
    }

    public void stop() {
    }

    public void putData(ByteBuffer data) {
    }
}
