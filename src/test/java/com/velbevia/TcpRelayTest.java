/*
 * Opens a relay session as the peer would and checks that a peer overflow flag holds back local
 * data. Packets handed to onPacket drive the relay, and everything it sends back goes through the
 * PacketSink into sent. The session connects to a loopback ServerSocket, so the test plays the
 * local end of the TCP link.
 */
package com.velbevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A relay session opened by the peer, with the USB side replaced by a queue of the packets sent. */
@RunWith(RobolectricTestRunner.class)
public class TcpRelayTest {
    /**
     * Copies of each outgoing packet, polled with time limits so a missing packet fails instead of
     * hanging.
     */
    private final BlockingQueue<byte[]> sent = new LinkedBlockingQueue<byte[]>();

    @Test
    public void peerOverflowHoldsTheReaderUntilCleared() throws Exception {
        TcpRelay relay = new TcpRelay();
        relay.init(null, new Protocol.PacketSink() {
            @Override
            public void write(byte[] buffer, int len) {
                sent.add(Arrays.copyOf(buffer, len));
            }
        });
        // Port 0 picks a free port. Binding to loopback with a backlog of 1 takes the relay's
        // single connection.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        // Type 10 carries the local port as its int payload and makes the relay connect. It
        // answers with type 11, a zero int and the same sequence 7.
        relay.onPacket(packet(10, 7, server.getLocalPort()));
        Socket local = server.accept();
        assertSent(11, 7, "\0\0\0\0");

        // Type 21 with 1 sets the overflow flag for sequence 7. The first byte is still sent,
        // while the second is held back for 300 ms until 21 with 0 clears the flag.
        relay.onPacket(packet(21, 7, 1));
        local.getOutputStream().write('a');
        assertSent(20, 7, "a");
        local.getOutputStream().write('b');
        assertNull(sent.poll(300, TimeUnit.MILLISECONDS));
        relay.onPacket(packet(21, 7, 0));
        assertSent(20, 7, "b");
        // Resets the relay, ending its session, before the server socket is closed.
        relay.onReset();
        server.close();
    }

    private void assertSent(int type, int seq, String payload) throws InterruptedException {
        byte[] b = sent.poll(5, TimeUnit.SECONDS);
        assertArrayEquals(PacketTest.packet(type, seq, payload), b);
    }

    /**
     * Builds an incoming packet whose 4-byte payload is value, written by ByteUtils.writeInt.
     */
    private static Packet packet(int type, int seq, int value) {
        Packet p = new Packet();
        p.type = (byte) type;
        p.sequence = seq;
        p.size = 4;
        p.payload = new byte[4];
        ByteUtils.writeInt(value, p.payload, 0);
        return p;
    }
}
