// Stands in for the media tool library's stream player (decoder/renderer of the DVR's media records).
package com.media.tool;

import android.view.Surface;

import java.nio.ByteBuffer;

/**
 * Plain player: reads the 'V' (frame) and 'G' (GPS) records it is given, keeps the last frame's
 * index and position, hands each frame to onVideoData and each GPS record to
 * onGpsData. It draws nothing.
 */
public class MediaPlayer {
    public interface PlayerListener {
        int onGpsData(GpsData gpsData);

        int onVideoData(ByteBuffer byteBuffer);
    }

    private PlayerListener listener;
    private boolean running;
    private int index;
    private int positionMs;

    public MediaPlayer(Surface surface) {
    }

    public void setSource(String source) {
    }

    public void setListener(PlayerListener listener) {
        this.listener = listener;
    }

    public void start() {
        running = true;
    }

    public void release() {
        running = false;
        listener = null;
    }

    /**
     * Nothing is buffered: each record is played as it is put.
     */
    public void flush() {
    }

    public void setSeekMode(boolean seek) {
    }

    public int getCurrentIndex() {
        return index;
    }

    public int getCurrentPositionMS() {
        return positionMs;
    }

    /**
     * Reads the records from the buffer's position to its limit (which it moves the position to).
     */
    public void putData(ByteBuffer data) {
        while (running && data.remaining() > 0) {
            byte type = data.get();
            if (type == 'V') {
                index = data.getInt();
                positionMs = data.getInt();
                byte[] frame = new byte[data.getInt()];
                data.get(frame);
                if (listener != null) {
                    listener.onVideoData(ByteBuffer.wrap(frame));
                }
            } else if (type == 'G') {
                GpsData gps = new GpsData();
                gps.latitude = data.getDouble();
                gps.longitude = data.getDouble();
                gps.speed = data.getFloat();
                gps.altitude = data.getFloat();
                data.getLong(); // time of the fix
                if (listener != null) {
                    listener.onGpsData(gps);
                }
            } else {
                return; // not a record: the rest can't be read
            }
        }
    }

    public void setVideoSize(int width, int height) {
    }
}
