/*
 * Reads and writes little-endian 16- and 32-bit integers in byte arrays, and offers sleep and
 * close helpers that swallow their checked exceptions.
 */
package com.velbevia;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

final class ByteUtils {

    /**
     * Byte offset is lowest; masking each shifted byte keeps a negative byte's sign bits out of
     * higher bytes. For example, bytes 0x01,0x00,0x00,0x80 give 0x80000001.
     */
    static final int readInt(byte[] data, int offset) {
        return (int)
                (data[offset + 3] << 24 & 0xff000000
                | data[offset + 2] << 16 & 0x00ff0000
                | data[offset + 1] << 8 & 0x0000ff00
                | data[offset] & 0xff);
    }

    /**
     * Bytes 0x34,0x12 give 0x1234, and a high byte of 0x80 or more makes the result negative once
     * cast to short.
     */
    static final short readShort(byte[] data, int offset) {
        return (short) (data[offset + 1] << 8 & 0xff00
                | data[offset] & 0xff);
    }

    /**
     * Writes the low byte first, matching readShort.
     */
    static final void writeShort(short value, byte[] data, int offset) {
        data[offset + 0] = (byte) (value & 0x00ff);
        data[offset + 1] = (byte) ((value >> 8) & 0x00ff);
    }

    /**
     * Writes the low byte first, so readInt on the same offset gives the value back.
     */
    static final void writeInt(int value, byte[] data, int offset) {
        data[offset + 0] = (byte) (value & 0x00ff);
        data[offset + 1] = (byte) ((value >> 8) & 0x00ff);
        data[offset + 2] = (byte) ((value >> 16) & 0x00ff);
        data[offset + 3] = (byte) ((value >> 24) & 0x00ff);
    }

    /**
     * An interrupt ends the sleep early without telling the caller.
     */
    public static void sleepMillis(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignore) {
        }
    }

    /**
     * A null stream is skipped, and any exception from close is discarded.
     */
    public static void closeQuietly(InputStream ios) {
        if (ios != null) {
            try {
                ios.close();
            } catch (Exception ignore) {
            }
        }
    }


    public static void closeQuietly(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (Exception ignore) {
            }
        }
    }

    public static void closeQuietly(Socket socket) {
        if (socket != null) {
            try {
                socket.close();
            } catch (Exception ignore) {

            }
        }
    }

}
