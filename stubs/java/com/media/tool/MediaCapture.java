// Stands in for the media tool library's clip recorder (writes the DVR's media records to a file).
package com.media.tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Plain capture: writes the bytes it is given to the .tmp file; once the 'V' records it has seen
 * span the duration, the file takes its final name. onCaptureProgress gets the captured ms on each
 * frame, onCaptureComplete comes once.
 */
public class MediaCapture {
    public interface CaptureListener {
        int onCaptureProgress(int fileLen);

        int onCaptureComplete();
    }

    private CaptureListener listener;
    private FileOutputStream out;
    private String tmpPath;
    private String finalPath;
    private int durationMs;
    private int firstPositionMs = -1;

    public void setListener(CaptureListener listener) {
        this.listener = listener;
    }

    public void start(String tmpPath, String finalPath, int durationMs) {
        this.tmpPath = tmpPath;
        this.finalPath = finalPath;
        this.durationMs = durationMs;
        try {
            out = new FileOutputStream(tmpPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends an unfinished capture: its .tmp file is dropped.
     */
    public void stop() {
        if (out != null) {
            close();
            new File(tmpPath).delete();
        }
    }

    public void putData(ByteBuffer data) {
        if (out == null) {
            return;
        }
        byte[] bytes = new byte[data.remaining()];
        data.duplicate().get(bytes);
        try {
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
        while (out != null && data.remaining() > 0) {
            byte type = data.get();
            if (type == 'V') {
                data.getInt(); // frame index
                int positionMs = data.getInt();
                data.position(data.position() + data.getInt());
                if (firstPositionMs < 0) {
                    firstPositionMs = positionMs;
                }
                int capturedMs = positionMs - firstPositionMs;
                listener.onCaptureProgress(capturedMs);
                if (capturedMs >= durationMs) {
                    close();
                    new File(tmpPath).renameTo(new File(finalPath));
                    listener.onCaptureComplete();
                }
            } else if (type == 'G') {
                data.position(data.position() + 32);
            } else {
                break;
            }
        }
    }

    private void close() {
        try {
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        out = null;
    }
}
