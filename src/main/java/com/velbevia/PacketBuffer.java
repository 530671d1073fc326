/*
 * Collects raw link bytes in a fixed 32 KiB array and cuts them into packets made of a 12-byte
 * header plus size payload bytes. extractPacket fills the caller's Packet with at most one packet
 * per call and moves unread bytes to the front, so callers repeat it after each append until it
 * returns false.
 */
package com.velbevia;

import android.util.Log;

/**
 * Packet buffer that accumulate bytes, and extract packet from it.
 */
class PacketBuffer {
  private final byte []buffer = new byte[32 * 1024];
  private int writePos;

  void append(byte[] buf, int size) {
    // Input that would reach the end of the array first drops every buffered byte.
    if (writePos + size >= buffer.length) {
      Log.e("VELBEVIA", "reader buf overflow:" +  writePos + ",len=" + size);
      writePos = 0;
    }
    System.arraycopy(buf, 0, buffer, writePos, size);
    writePos += size;
  }

  boolean extractPacket(boolean snoop, Packet bp) {
    int exceed = 0;
    boolean found = false;
    // writePos counts the unread bytes from offset exceed onward, so each skipped byte raises
    // exceed and lowers writePos together.
    while (writePos >= 12) {
      if (!Packet.parseHeader(buffer, exceed, bp)) {
        if (exceed == 0) {
          Log.e("VELBEVIA", "loop unmatch magic:" + buffer[exceed] + "," + exceed);
        }
        exceed++;
        writePos--;
        continue;
      }
      // in snoop mode only packets of type 1 or 2 with the fixed socket id are taken
      if (snoop) {
        boolean usb_line = bp.type == 1 || bp.type == 2;
        if (!usb_line) {
          if (exceed == 0)
            Log.d("VELBEVIA", "Not snoop packet:" + bp.type + ",off=" + exceed + "/size=" + writePos);
          exceed++;
          writePos--;
          continue;
        }
        if (bp.sequence != 665838296) {
          if (exceed == 0)
            Log.d("VELBEVIA", "Not snoop socketid:" + bp.sequence + ",off=" + exceed + "/size=" + writePos);
          exceed++;
          writePos--;
          continue;
        }
      }
      // A partial packet ends the scan with its header kept for the next call. E.g. 30 bytes with
      // a header at offset 3 and size 10: three skips, payload copied from 15, and 5 bytes moved
      // to the front.
      if (writePos < 12 + bp.size) {
        Log.w("VELBEVIA", "Not Enough Data Left, needed:" + (12 + bp.size) + ",Left:" + writePos);
      }
      else {
        System.arraycopy(buffer, exceed + 12, bp.payload, 0, bp.size);
        writePos -= 12 + bp.size;
        exceed += 12 + bp.size;
        found = true;
      }
      break;
    }
    // move the remaining bytes to the start of the buffer
    if (exceed > 0 && writePos > 0) {
      System.arraycopy(buffer, exceed, buffer, 0, writePos);
    }
    return found;
  }
}
