// Stands in for the DVR's USB side: the relay's peer behind UsbDeviceConnection (Robolectric shadow).
package dvrstandin;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.util.Log;

import java.io.IOException;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Parses the relay packets the phone writes (bulk OUT) and answers through bulk IN: snoop, TCP
 * sessions to the stand-in's servers (10/11/20/21/30), custom commands; control requests 51..53
 * of the accessory switch.
 */
@Implements(UsbDeviceConnection.class)
public class ShadowDvrUsbConnection {
    private static final String TAG = "DvrUsb";
    static final int SNOOP = 665838296;
    private static final int MAGIC = 0x0383BDAC; // AC BD 83 03, little-endian
    /** Sessions read from their sockets only while fewer bytes than this wait for bulk IN. */
    private static final int PIPE = 32 * 1024;

    /** The connection whose interface the phone claimed: the DVR's end of the link. */
    static volatile ShadowDvrUsbConnection current;

    private final LinkedList<byte[]> toPhone = new LinkedList<byte[]>();
    private int queued;
    private final Map<Integer, Session> sessions = new ConcurrentHashMap<Integer, Session>();
    private boolean closed;

    /**
     * Always succeeds, ignoring the interface and force, whereas the platform's claimInterface
     * returns false when the claim fails; it also makes this connection the one the DVR side
     * answers on.
     */
    @Implementation
    protected boolean claimInterface(UsbInterface intf, boolean force) {
        current = this;
        return true;
    }

    /**
     * Always reports success, and current still points at this connection afterwards.
     */
    @Implementation
    protected boolean releaseInterface(UsbInterface intf) {
        return true;
    }

    /** 51 reads the accessory protocol version (2), 52 sends string #index, 53 starts accessory mode. */
    @Implementation
    protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer,
            int length, int timeout) {
        // Only requests 51 to 53 are answered, and requestType, value and timeout are ignored; any
        // other request gets -1 at once rather than reaching a device.
        if (request == 51 && length >= 2) {
            buffer[0] = 2;
            buffer[1] = 0;
            return 2;
        } else if (request == 52 && index < DvrUsb.accessoryStrings.length) {
            DvrUsb.accessoryStrings[index] = new String(buffer, 0, length - 1);
            return length;
        } else if (request == 53) {
            DvrUsb.switchToAccessory();
            return 0;
        }
        return -1;
    }

    @Implementation
    protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
        if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
            // Bulk OUT ignores timeout and never blocks: the whole buffer is parsed at once and
            // length is returned, unless the link is closed or a packet header is wrong.
            return fromPhone(buffer, length);
        }
        // Unlike the platform, where a timeout of 0 waits without limit and a timed-out transfer
        // returns a negative value, bulk IN here returns 0 at once for timeout 0 when nothing is
        // queued, and returns 0 when the wait runs out.
        return toPhone(buffer, length, timeout);
    }

    /** Ends every session; bulk IN returns -1 from now on. */
    @Implementation
    protected void close() {
        synchronized (toPhone) {
            closed = true;
            toPhone.notifyAll();
        }
        for (Session s : new ArrayList<Session>(sessions.values())) {
            s.close(false);
        }
    }

    private int fromPhone(byte[] buffer, int length) {
        synchronized (toPhone) {
            if (closed) {
                return -1;
            }
        }
        ByteBuffer b = ByteBuffer.wrap(buffer, 0, length).order(ByteOrder.LITTLE_ENDIAN);
        while (b.remaining() >= 12) {
            if (b.getInt() != MAGIC || b.get() != 0) {
                Log.w(TAG, "bad packet from phone");
                return -1;
            }
            byte type = b.get();
            byte[] payload = new byte[b.getShort() & 0xffff];
            int seq = b.getInt();
            b.get(payload);
            handle(type, seq, payload);
        }
        return length;
    }

    private void handle(byte type, int seq, byte[] payload) {
        int value = payload.length >= 4 ? readInt(payload) : 0;
        Session s = sessions.get(seq);
        if (type == 1 && seq == SNOOP) {
            String snoop = DvrStandIn.current() != null ? DvrStandIn.snoopResponse() : DvrUsb.snoopResponse;
            byte[] text = snoop.getBytes(java.nio.charset.Charset.forName("UTF-8"));
            send(2, SNOOP, text, text.length);
        } else if (type == 10) {
            connect(seq, value);
        } else if (s == null) {
            Log.d(TAG, "no session " + seq + " for type " + type);
        } else if (type == 11) {
            if (value == 0) {
                s.start();
            } else {
                s.close(false);
            }
        } else if (type == 20) {
            s.write(payload);
        } else if (type == 21) {
            s.pause(value != 0);
        } else if (type == 30) {
            s.close(false);
        }
    }

    /** The phone asks for a connection to remotePort: one of the stand-in's servers. */
    private void connect(int seq, int remotePort) {
        Integer port = DvrStandIn.current() != null ? DvrStandIn.localPort(remotePort) : DvrUsb.ports.get(remotePort);
        Session s = null;
        try {
            if (port == null || port < 0) {
                throw new IOException("no server for port " + remotePort);
            }
            s = new Session(seq, new Socket("127.0.0.1", port));
        } catch (IOException e) {
            Log.w(TAG, "connect " + remotePort + ": " + e);
        }
        send(11, seq, intBytes(s == null ? -1 : 0), 4);
        if (s != null) {
            s.start();
        }
    }

    /** Opens a session to phonePort on the phone over socket (the DVR's end of it). */
    void connectToPhone(int seq, int phonePort, Socket socket) {
        new Session(seq, socket);
        send(10, seq, intBytes(phonePort), 4);
    }

    void send(int type, int seq, byte[] data, int len) {
        ByteBuffer b = ByteBuffer.allocate(12 + len).order(ByteOrder.LITTLE_ENDIAN);
        b.putInt(MAGIC).put((byte) 0).put((byte) type).putShort((short) len).putInt(seq).put(data, 0, len);
        synchronized (toPhone) {
            toPhone.add(b.array());
            queued += b.capacity();
            toPhone.notifyAll();
        }
    }

    /** Fills buffer with as many queued bytes as fit, waiting up to timeout ms for some. */
    private int toPhone(byte[] buffer, int length, int timeout) {
        synchronized (toPhone) {
            long end = System.currentTimeMillis() + timeout;
            try {
                while (!closed && toPhone.isEmpty() && System.currentTimeMillis() < end) {
                    toPhone.wait(Math.max(1, end - System.currentTimeMillis()));
                }
            } catch (InterruptedException e) {
                return 0;
            }
            if (closed) {
                return -1;
            }
            int n = 0;
            while (n < length && !toPhone.isEmpty()) {
                byte[] p = toPhone.removeFirst();
                int k = Math.min(p.length, length - n);
                System.arraycopy(p, 0, buffer, n, k);
                if (k < p.length) {
                    toPhone.addFirst(Arrays.copyOfRange(p, k, p.length));
                }
                n += k;
            }
            queued -= n;
            toPhone.notifyAll();
            return n;
        }
    }

    private static int readInt(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }

    private static byte[] intBytes(int v) {
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(v).array();
    }

    /** One relayed TCP connection on the DVR's side, named by the packets' sequence. */
    private class Session implements Runnable {
        final int seq;
        final Socket socket;
        boolean paused;

        Session(int seq, Socket socket) {
            this.seq = seq;
            this.socket = socket;
            sessions.put(seq, this);
        }

        void start() {
            new Thread(this, "DvrUsbSession-" + seq).start();
        }

        /** Socket bytes go to the phone as type 20, at most 4084 a packet; EOF sends 30. */
        @Override
        public void run() {
            byte[] buf = new byte[4084];
            try {
                int n;
                while ((n = read(buf)) > 0) {
                    send(20, seq, buf, n);
                }
            } catch (Exception e) {
                Log.d(TAG, "session " + seq + ": " + e);
            }
            close(true);
        }

        /** Reads the socket once the phone has not paused the session and less than PIPE waits. */
        private int read(byte[] buf) throws Exception {
            synchronized (toPhone) {
                while (!closed && !socket.isClosed() && (paused || queued >= PIPE)) {
                    toPhone.wait();
                }
            }
            return socket.getInputStream().read(buf);
        }

        void write(byte[] data) {
            try {
                socket.getOutputStream().write(data);
            } catch (IOException e) {
                close(true);
            }
        }

        void pause(boolean p) {
            synchronized (toPhone) {
                paused = p;
                toPhone.notifyAll();
            }
        }

        void close(boolean tellPhone) {
            if (sessions.remove(seq) == null) {
                return;
            }
            try {
                socket.close();
            } catch (IOException ignore) {
            }
            pause(false);
            if (tellPhone) {
                send(30, seq, new byte[0], 0);
            }
        }
    }

    /** A device's id from its bus address, as the platform's USB host gives it: bus * 1000 + address. */
    @Implements(UsbDevice.class)
    public static class DeviceId {
        @Implementation
        protected static int native_get_device_id(String name) {
            String[] p = name.split("/");
            return Integer.parseInt(p[p.length - 2]) * 1000 + Integer.parseInt(p[p.length - 1]);
        }
    }
}
