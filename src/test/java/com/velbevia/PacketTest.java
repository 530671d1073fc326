/*
 * Tests Packet's 12- or 16-byte header encode and parse, and PacketBuffer rebuilding packets from
 * a USB byte stream. The stream may hold garbage, several packets joined together or a packet
 * split over two appends. The shared p receives each parsed or extracted packet, with a payload
 * array sized to the 16384-byte limit. packet builds length-header packets and is reused by
 * TcpRelayTest.
 */
package com.velbevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Packet headers and PacketBuffer's extraction from the USB byte stream. */
@RunWith(RobolectricTestRunner.class)
public class PacketTest {
    private static final int SNOOP = 665838296;
    private final Packet p = new Packet();

    {
        // Sized to the largest payload parseHeader accepts, so extractPacket can copy any valid
        // packet into it.
        p.payload = new byte[16384];
    }

    @Test
    public void headerHasMagicLittleEndianFieldsAndABoundedSize() {
        byte[] b = new byte[16];
        // The expected bytes show the layout: type at offset 5, size as two little-endian bytes at
        // 6 and 7, sequence as four little-endian bytes at 8 to 11. The last argument fills
        // offsets 12 to 15, here -1 as four 0xFF bytes.
        assertEquals(16, Packet.writeHeaderWithSequence(b, (byte) 11, 0x04030201, -1));
        assertArrayEquals(new byte[] {(byte) 0xAC, (byte) 0xBD, (byte) 0x83, 3, 0, 11, 4, 0, 1, 2, 3, 4, -1, -1, -1, -1}, b);
        assertTrue(Packet.parseHeader(b, 0, p));
        assertEquals(11, p.type);
        assertEquals(4, p.size);
        assertEquals(0x04030201, p.sequence);

        // Size bytes 01 40 read little-endian as 0x4001 = 16385, one above the limit.
        b[6] = 1;
        b[7] = 0x40; // 16385
        assertFalse(Packet.parseHeader(b, 0, p));
        // 0x80 in the high size byte sets the sign bit, and a negative size is refused.
        b[7] = (byte) 0x80; // negative
        assertFalse(Packet.parseHeader(b, 0, p));
        b[7] = 0;
        b[4] = 1; // magic
        assertFalse(Packet.parseHeader(b, 0, p));
    }

    @Test
    public void bufferSkipsGarbageAndSplitsGluedAndJoinsSplitPackets() {
        byte[] a = packet(20, 5, "abc");
        byte[] b = packet(30, 6, "");
        PacketBuffer buf = new PacketBuffer();
        // Three garbage bytes come first, then all of a, then only the first 5 bytes of b.
        append(buf, concat(new byte[] {1, 2, 3}, a, Arrays.copyOf(b, 5)));
        assertPacket(buf, false, 20, 5, "abc");
        // The 5 bytes of b stay buffered but are not yet a packet.
        assertFalse(buf.extractPacket(false, p));
        append(buf, Arrays.copyOfRange(b, 5, b.length));
        assertPacket(buf, false, 30, 6, "");
        assertFalse(buf.extractPacket(false, p));
    }

    @Test
    public void snoopModeTakesOnlyTheSnoopAnswer() {
        PacketBuffer buf = new PacketBuffer();
        // In snoop mode the first two packets are skipped and only the one with sequence SNOOP is
        // returned.
        append(buf, concat(packet(20, SNOOP, "x"), packet(2, 7, "y"), packet(2, SNOOP, "{}")));
        assertPacket(buf, true, 2, SNOOP, "{}");
        assertFalse(buf.extractPacket(true, p));
    }

    @Test
    public void overflowDropsWhatWasBuffered() {
        PacketBuffer buf = new PacketBuffer();
        // A full 16384-byte payload makes a 16396-byte packet. This keeps 16395 bytes, so nothing
        // can be extracted.
        append(buf, Arrays.copyOf(packet(20, 1, new String(new byte[16384])), 16395)); // one byte short
        assertFalse(buf.extractPacket(false, p));
        // 16395 + 16384 = 32779 bytes is over 32768. The held bytes are dropped and the new packet
        // is still found.
        append(buf, Arrays.copyOf(packet(20, 2, "xyz"), 16384)); // 16395 + 16384 > 32 KB
        assertPacket(buf, false, 20, 2, "xyz");
    }

    private void assertPacket(PacketBuffer buf, boolean snoop, int type, int seq, String payload) {
        assertTrue(buf.extractPacket(snoop, p));
        assertEquals(type, p.type);
        assertEquals(seq, p.sequence);
        assertEquals(payload, new String(p.payload, 0, p.size));
    }

    private static void append(PacketBuffer buf, byte[] b) {
        buf.append(b, b.length);
    }

    static byte[] packet(int type, int seq, String payload) {
        // Uses a 12-byte header, unlike the 16-byte one with a sequence argument.
        byte[] b = new byte[12 + payload.length()];
        Packet.writeHeaderWithLength(b, (byte) type, seq, payload.length());
        // Copies payload.length() bytes, which equals the encoded length only for single-byte text
        // such as these ASCII payloads.
        System.arraycopy(payload.getBytes(), 0, b, 12, payload.length());
        return b;
    }

    private static byte[] concat(byte[]... parts) {
        byte[] all = new byte[0];
        for (byte[] part : parts) {
            int n = all.length;
            all = Arrays.copyOf(all, n + part.length);
            System.arraycopy(part, 0, all, n, part.length);
        }
        return all;
    }
}
