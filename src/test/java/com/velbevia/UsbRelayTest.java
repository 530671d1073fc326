package com.velbevia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.car.dvrassist.dvr.DvrConfig;

import dvrstandin.DvrUsb;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The relay with the app's DeviceHost (DvrConfig) and the DVR's USB stand-in as its peer. */
@RunWith(RobolectricTestRunner.class)
public class UsbRelayTest {
    private static final String SNOOP = "{\"name\":\"DVR-STANDIN\",\"http\":80,\"ws\":8081,\"json\":false,"
            + "\"quick\":true,\"brightness_hidden\":false,\"adas\":true}";
    private Context ctx;
    /**
     * Loopback listeners that stand for the DVR's HTTP port (80) and control port (8081); see the
     * port map set up in setUp.
     */
    private ServerSocket http;
    private ServerSocket ws;

    @Before
    public void setUp() throws IOException {
        ctx = RuntimeEnvironment.getApplication();
        http = server();
        ws = server(); // the control channel's connections wait in its backlog
        DvrUsb.snoopResponse = SNOOP;
        // DvrUsb.ports sends the DVR's port numbers to these local listeners. tearDown clears the
        // map, so one test's ports are never seen by the next.
        DvrUsb.ports.put(80, http.getLocalPort());
        DvrUsb.ports.put(8081, ws.getLocalPort());
    }

    @After
    public void tearDown() throws IOException {
        // DvrConfig is driven through static calls, so its state outlives a test unless it is
        // released here, before the listeners it relays to are closed.
        DvrConfig.release();
        http.close();
        ws.close();
        DvrUsb.ports.clear();
    }

    @Test
    public void accessoryOpensAndRelaysBothWaysUntilDetached() throws Exception {
        // Read against the other tests, the first flag plugs the device already in accessory mode
        // (false leads to the switch) and the second plugs it with permission granted (false leads
        // to the permission request).
        DvrUsb.plug(ctx, true, true);
        DvrConfig.init(ctx, null);
        // The code after "listenTo" follows the connection state, as this test shows: 100 once the
        // device is open, 0 after the detach, and -500 after a denied permission in the permission
        // test.
        waitLog("listenTo 100 " + SNOOP);
        assertEquals("DVR-STANDIN", DvrConfig.getConnectedDevice());

        // phone -> DVR through the mapped port; the phone closes, the DVR's side ends too
        Socket phone = connect(DvrConfig.getHttpHost());
        // The relay opens its own connection to DVR port 80, and the port map sends it to this
        // listener. If that never happens, accept throws after the 5 s timeout.
        Socket dvr = http.accept();
        exchange(phone, dvr);
        phone.close();
        // -1 is end of stream, so the phone's close reached the DVR's side as a close. A close
        // that never arrives fails here with a read timeout instead.
        assertEquals(-1, dvr.getInputStream().read());

        // DVR -> phone; the DVR closes, the phone's side ends too; a closed port is refused
        ServerSocket phoneServer = server();
        // The DVR side asks for a connection to a phone port, and the relay then connects locally
        // to phoneServer, which accept picks up.
        Socket fromDvr = DvrUsb.connectToPhone(phoneServer.getLocalPort());
        Socket onPhone = phoneServer.accept();
        exchange(fromDvr, onPhone);
        fromDvr.close();
        assertEquals(-1, onPhone.getInputStream().read());
        phoneServer.close();
        // Once the port is closed, the relay's connect is refused and it ends the DVR's side. The
        // DVR sees end of stream at once, not an exception.
        assertEquals(-1, DvrUsb.connectToPhone(phoneServer.getLocalPort()).getInputStream().read());

        // a custom command is posted to the handler's (main) thread
        DvrUsb.sendCommand((byte) 80, new byte[] {1, 2, 3, 4, 5});
        // idle is false, so this host-side line must show up without the main looper running,
        // which means it is logged on the thread that receives the command.
        waitLog("VELBEVIA_HOST", "onCustomCommand 80, 1, 5", false);
        // Nothing has run the main looper since the command arrived, so DvrConfig has not logged
        // it yet. This proves its handling is posted to that looper and does not run inline.
        assertFalse(logged("DvrConfig", "custom command 80"));
        // This wait idles the main looper, which delivers the posted command so DvrConfig can log
        // it.
        waitLog("custom command 80, 5 bytes");

        // detach closes the device and every session
        Socket open = connect(DvrConfig.getHttpHost());
        // The session is opened on both ends before the unplug, so the detach's closing of live
        // sessions can be checked.
        Socket openOnDvr = http.accept();
        DvrUsb.unplug(ctx);
        waitLog("listenTo 0 " + SNOOP);
        assertNull(DvrConfig.getConnectedDevice());
        // Both the phone's end and the DVR's end of the open session see end of stream once the
        // device goes.
        assertEquals(-1, open.getInputStream().read());
        assertEquals(-1, openOnDvr.getInputStream().read());
    }

    @Test
    public void dvrToPhoneKeepsEveryByteForASlowReader() throws Exception {
        DvrUsb.plug(ctx, true, true);
        DvrConfig.init(ctx, null);
        waitLog("listenTo 100");
        ServerSocket phoneServer = server();
        final Socket fromDvr = DvrUsb.connectToPhone(phoneServer.getLocalPort());
        Socket onPhone = phoneServer.accept();
        // readFully below would block for good if the relay stalled. This timeout turns a stall
        // into a SocketTimeoutException.
        onPhone.setSoTimeout(5000);
        // more than the loopback sockets and the relay's 512 KB buffer hold while the reader sleeps
        final byte[] sent = new byte[16 << 20];
        // The fixed seed gives the same data on every run. Random bytes show a reordered, repeated
        // or dropped chunk that a repeating pattern could hide.
        new Random(13).nextBytes(sent);
        // The write needs its own thread: once the socket buffers and the relay's buffer are full,
        // it blocks until the reader starts.
        new Thread() {
            @Override
            public void run() {
                try {
                    fromDvr.getOutputStream().write(sent);
                } catch (IOException ignore) {
                }
            }
        }.start();
        // For one second nothing reads, so 16 << 20 = 16,777,216 bytes back up through the relay.
        // Every one of them must still arrive in order afterwards.
        Thread.sleep(1000);
        byte[] got = new byte[sent.length];
        new DataInputStream(onPhone.getInputStream()).readFully(got);
        assertArrayEquals(sent, got);
        phoneServer.close();
    }

    @Test
    public void permissionIsRequestedThenDeniedOrGranted() throws Exception {
        UsbDevice device = DvrUsb.plug(ctx, true, false);
        DvrConfig.init(ctx, null);
        // This action has to match the one in the app's permission PendingIntent. getBroadcast
        // with FLAG_NO_CREATE returns null until the app has made that PendingIntent, so the loop
        // below waits up to 5 s for the request.
        Intent request = new Intent("com.velbevia.usbhost.USB_PERMISSION");
        PendingIntent pi;
        long end = System.currentTimeMillis() + 5000;
        while ((pi = PendingIntent.getBroadcast(ctx, 0, request, PendingIntent.FLAG_NO_CREATE)) == null) {
            assertTrue("no permission request", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        // The extras of this fill-in intent are merged into the app's intent when it is delivered.
        // That is how the user's denial is played here, without a device extra.
        pi.send(ctx, 0, new Intent().putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false));
        waitLog("listenTo -500");
        assertNull(DvrConfig.getConnectedDevice());

        // The shadow UsbManager now records permission for the device, so a later permission check
        // by the app finds it granted.
        shadowOf((UsbManager) ctx.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, true);
        // Unlike the denial, the grant carries the device in EXTRA_DEVICE.
        pi.send(ctx, 0, new Intent().putExtra(UsbManager.EXTRA_DEVICE, device)
                .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        waitLog("listenTo 100");
        assertEquals("DVR-STANDIN", DvrConfig.getConnectedDevice());
    }

    @Test
    public void normalDeviceIsSwitchedToAccessoryMode() throws Exception {
        DvrUsb.plug(ctx, false, true);
        DvrConfig.init(ctx, null);
        UsbManager usb = (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
        long end = System.currentTimeMillis() + 5000;
        // the device leaves the list and comes back as the accessory (Google's vendor id)
        while (!usb.getDeviceList().toString().contains("mVendorId=" + 0x18D1 + ",")) {
            assertTrue("not switched", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
        Protocol.AccessoryInfo info = DvrConfig.getInstance().getAccessoryInfo();
        assertEquals(Arrays.asList(info.manufacturer, info.model, info.description, info.version, info.uri,
                info.serial), Arrays.asList(DvrUsb.accessoryStrings));

        // After the switch, this addCamera call is followed by the wait for the open state.
        DvrConfig.getInstance().addCamera();
        waitLog("listenTo 100");
        assertNotNull(DvrConfig.getHttpHost());
    }

    @Test
    public void scanGoesPastARefusedDevice() throws Exception {
        DvrUsb.plugStick(ctx); // first in the device list
        DvrUsb.plug(ctx, true, true);
        DvrConfig.init(ctx, null);
        // No assertion follows because waitLog's own timeout is the check. Reaching the open state
        // proves the scan went on past the refused stick to the DVR.
        waitLog("listenTo 100");
    }

    @Test
    public void addAgainLeavesTheDvrOpen() throws Exception {
        DvrUsb.plug(ctx, true, true);
        DvrConfig.init(ctx, null);
        waitLog("listenTo 100");
        // taps apart as a user's; the old read thread's close came after the new open one time in about 15
        for (int i = 0; i < 40; i++) {
            Thread.sleep(50);
            // Clearing the log makes each round wait for a fresh "listenTo 100" instead of finding
            // the one logged by the round before.
            ShadowLog.clear();
            DvrConfig.getInstance().addCamera();
            waitLog("listenTo 100");
        }
    }

    private static ServerSocket server() throws IOException {
        // Port 0 lets the system pick a free port. The listener is bound to loopback only, with a
        // backlog of 64, and accept gives up after 5 s.
        ServerSocket s = new ServerSocket(0, 64, InetAddress.getByName("127.0.0.1"));
        s.setSoTimeout(5000);
        return s;
    }

    private static Socket connect(String hostPort) throws IOException {
        Socket s = new Socket("127.0.0.1", Integer.parseInt(hostPort.substring(hostPort.indexOf(':') + 1)));
        s.setSoTimeout(5000);
        return s;
    }

    /** a says "ping" to b, b answers "pong". */
    private static void exchange(Socket a, Socket b) throws IOException {
        // Both timeouts are set here because the sockets come from several places (connect,
        // accept, DvrUsb) that do not all set one.
        a.setSoTimeout(5000);
        b.setSoTimeout(5000);
        a.getOutputStream().write("ping".getBytes());
        assertEquals("ping", read(b.getInputStream(), 4));
        b.getOutputStream().write("pong".getBytes());
        assertEquals("pong", read(a.getInputStream(), 4));
    }

    private static String read(InputStream in, int n) throws IOException {
        byte[] b = new byte[n];
        for (int got = 0, k; got < n; got += k) {
            k = in.read(b, got, n - got);
            // read returns -1 at end of stream, and a blocking read of at least one byte never
            // returns 0, so any k that is not positive means the peer closed early.
            assertTrue("closed", k > 0);
        }
        return new String(b);
    }

    private static boolean logged(String tag, String text) {
        // This is a substring match on any message under the tag, so a longer text (such as
        // "listenTo 100" followed by the JSON) also matches a shorter one.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until DvrConfig logs text. */
    private static void waitLog(String text) throws InterruptedException {
        waitLog("DvrConfig", text, true);
    }

    /**
     * idle false leaves the main looper alone, so a caller can see what is logged before any work
     * posted to that looper has run.
     */
    private static void waitLog(String tag, String text, boolean idle) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (!logged(tag, text)) {
            assertTrue("no log: " + text, System.currentTimeMillis() < end);
            if (idle) {
                // Under Robolectric, work posted to the main looper from other threads runs only
                // when the looper is idled, so DvrConfig's posted steps would never run without
                // this.
                shadowOf(Looper.getMainLooper()).idle();
            }
            Thread.sleep(10);
        }
    }
}
