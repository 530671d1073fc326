package com.velbevia;

/**
 * Fixed-capacity byte ring buffer. Callers synchronize on it; bytes past the free space are
 * dropped, so writers keep below the capacity through the overflow command.
 */
final class DataBuffer {
    private final byte[] data;
    private int readPos;
    private int count;

    DataBuffer(int capacity) {
        data = new byte[capacity];
    }

    int size() {
        return count;
    }

    /**
     * Appends len bytes from buf at off; returns how many fitted.
     */
    int write(byte[] buf, int off, int len) {
        int n = Math.min(len, data.length - count);
        int writePos = (readPos + count) % data.length;
        int first = Math.min(n, data.length - writePos);
        System.arraycopy(buf, off, data, writePos, first);
        System.arraycopy(buf, off + first, data, 0, n - first);
        count += n;
        return n;
    }

    /**
     * Moves up to buf.length bytes into buf; returns how many.
     */
    int read(byte[] buf) {
        int n = Math.min(buf.length, count);
        int first = Math.min(n, data.length - readPos);
        System.arraycopy(data, readPos, buf, 0, first);
        System.arraycopy(data, 0, buf, first, n - first);
        readPos = (readPos + n) % data.length;
        count -= n;
        return n;
    }
}
