package com.media.tool;

import android.view.Surface;

import java.nio.ByteBuffer;

// SKELETON: to be written by the media stand-in work.
public class MediaPlayer {
    public interface PlayerListener {
        int onGpsData(GpsData gpsData);

        int onVideoData(ByteBuffer byteBuffer);
    }

    public MediaPlayer(Surface surface) {
    }

    public void setSource(String source) {
    }

    public void setListener(PlayerListener listener) {
    }

    public void start() {
    }

    public void release() {
    }

    public void flush() {
    }

    public void setSeekMode(boolean seek) {
    }

    public int getCurrentIndex() {
        return 0;
    }

    public int getCurrentPositionMS() {
        return 0;
    }

    public void putData(ByteBuffer data) {
    }

    public void setVideoSize(int width, int height) {
    }
}
