/*
 * Encodes and decodes a 12-byte header: five fixed leading bytes, a type byte at 5, a
 * little-endian 16-bit length at 6 and a 32-bit sequence at 8. parseHeader fills a Packet from
 * bytes, and the write methods fill the first 12 bytes of an outgoing buffer.
 */
package com.velbevia;

import android.util.Log;

final class Packet {

    byte type;

    short size;

    int sequence;

    byte[] payload;

    /**
     * Needs 12 readable bytes from offset. It returns false on any leading-byte mismatch or a size
     * outside 0..16384, so raw sizes of 0x8000 and up, which read back negative, are rejected.
     */
    static final boolean parseHeader(byte[] data, int offset, Packet packet) {
        boolean pktSucc = false;
        if (data[offset] == (byte) 0xAC && data[offset + 1] == (byte) 0xBD
                && data[offset + 2] == (byte) 0x83 && data[offset + 3] == 3
                && data[offset + 4] == 0) {

            packet.type = data[offset + 5];
            packet.size = ByteUtils.readShort(data, offset + 6);
            if (packet.size >= 0 && packet.size <= 16384) {
                packet.sequence = ByteUtils.readInt(data, offset + 8);
                pktSucc = true;
            } else {
                Log.e("VELBEVIA", "bad head size:" + packet.size);
            }
        }
        return pktSucc;
    }

    /**
     * Stores the int as a 4-byte payload at bytes 12-15 and sets the header length to 4, so 16 is
     * returned.
     */
    static int writeHeaderWithSequence(byte[] data, byte type, int sequence, int size) {
        ByteUtils.writeInt(size, data, 12);
        return writeHeaderWithLength(data, type, sequence, 4);
    }

    static int writeHeader(byte[] data, byte type, int sequence) {
        return writeHeaderWithLength(data, type, sequence, 0);
    }

    /**
     * The returned header plus payload length is the count to pass to write, and the payload
     * itself is left for the caller.
     */
    static int writeHeaderWithLength(byte[] data, byte type, int sequence, int len) {
        data[0] = (byte) 0xAC;
        data[1] = (byte) 0xBD;
        data[2] = (byte) 0x83;
        data[3] = (byte) 3;
        data[4] = (byte) 0;
        data[5] = type;
        ByteUtils.writeShort((short) len, data, 6);
        ByteUtils.writeInt(sequence, data, 8);
        return len + 12;
    }
}
