/*
 * Drives one USB connection to a device speaking the packet protocol. init registers
 * UsbActionReceiver and starts DeviceScanTask, and tryOpenDevice then either opens a permitted
 * device through openUsbDevice or requests permission, whose grant comes back through the
 * receiver. A successful open claims interface 0, takes its IN and OUT endpoints and starts run on
 * a thread that sends a snoop request, reads packets and dispatches them to the callback or
 * dataSink. closeUsbDevice tears this down and waits for that thread, with connection fields,
 * device and readThreadRunning guarded by this object's monitor.
 */
package com.velbevia;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Handler;
import android.util.Log;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

class UsbHostManager implements Protocol.PacketSink, Runnable {

    /**
     * Set by init to a HostCallbackProxy, so listenTo and sendCommand calls made here run later on
     * the Handler thread.
     */
    Protocol.DeviceHost callback;
    /**
     * Gets packets other than snoop and command types once snooping ends, plus onReset on every
     * close and on each snoop response.
     */
    private Protocol.PacketListener dataSink;

    private Context context;
    private UsbManager usbManager;

    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint inEndpoint;
    private UsbEndpoint outEndpoint;
    private Handler handler;

    /**
     * Text of the type 2 reply. While it is non-null, closeUsbDevice reports it with code 0 before
     * clearing it.
     */
    private String snoopResponse;

    /**
     * Nulled by deinit and recreated by init, so a later init can register again.
     */
    private BroadcastReceiver usbReceiver = new UsbActionReceiver(this);

    /**
     * Set before the read thread starts and cleared in its finally block, and closeUsbDevice waits
     * while it is true.
     */
    private boolean readThreadRunning;

    // One opener at a time: closeUsbDevice() lets go of this object's monitor while it waits.
    private final Object openLock = new Object();

    /**
     * Created on the first getInstance call.
     */
    static UsbHostManager instance;

    public static UsbHostManager getInstance() {
        if (instance == null) {
            instance = new UsbHostManager();
        }
        return instance;
    }

    /**
     * Set only once the read thread has been started, and cleared by closeUsbDevice.
     */
    UsbDevice device;

    /**
     * Returns true only when interface 0 is claimed, both endpoints are found and the read thread
     * is started. An id of 0 gets the accessory-mode request on a short-lived connection and still
     * returns false.
     */
    private boolean openUsbDevice(UsbDevice d) {

        int devID = callback.getDeviceId(d);
        int direction = 0;

        if (devID == -1) {
            return false;
        }

        // on normal mode, turn it into accessory mode
        if (devID == 0) {
            UsbDeviceConnection conn = usbManager.openDevice(d);
            if (conn == null) {
                Log.w("VELBEVIA_HOST", "can't openDevice:" + d);
            } else {
                if (!UsbControl.startAccessory(conn, callback.getAccessoryInfo())) {
                    Log.w("VELBEVIA_HOST", "can't set accessory mode" + d);
                }
                conn.close();
            }
            return false;
        }

        boolean ret = false;
        // Closes any earlier connection first, which blocks until its read loop has exited, so the
        // fields below start from null.
        closeUsbDevice();

        try {
            int ic = d.getInterfaceCount();
            Log.i("VELBEVIA_HOST", "interfaceCount = " + ic);
            if (ic > 0) {
                // The new read thread's first write also locks this monitor, so the snoop request
                // is sent only after this block has set every field.
                synchronized (this) {

                    // A null from openDevice makes the claim below throw, which ends in the catch,
                    // code 2 and a close.
                    connection = usbManager.openDevice(d);
                    usbInterface = d.getInterface(0);

                    // become an user of this interface
                    boolean claimok = connection.claimInterface(usbInterface, false);
                    if (!claimok) {
                        Log.e("VELBEVIA_HOST", "claimInterface error, we will continue to run....");
                        callback.listenTo("", 2);
                        closeUsbDevice();
                    } else {
                        Log.d("VELBEVIA_HOST", "Inertface 0 has endpoint count = " + usbInterface.getEndpointCount());
                        // If several endpoints share a direction, the last one found is kept.
                        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                            UsbEndpoint point = usbInterface.getEndpoint(i);
                            direction = point.getDirection();
                            if (direction == UsbConstants.USB_DIR_IN) {
                                inEndpoint = point;
                                Log.d("VELBEVIA_HOST", "endpoint " + i + " is IN endpoint");
                            }
                            if (direction == UsbConstants.USB_DIR_OUT) {
                                outEndpoint = point;
                                Log.d("VELBEVIA_HOST", "endpoint " + i + " is OUT endpoint");
                            }
                        }
                        if (inEndpoint == null || outEndpoint == null) {
                            Log.e("VELBEVIA_HOST", "endpoins in both direction not found");
                            callback.listenTo("", 2);
                            closeUsbDevice();
                        } else {
                            device = d;
                            snoopResponse = null;

                            // Set before start so a close racing with the new thread waits for it.
                            readThreadRunning = true;
                            new Thread(this, "UsbReadLoop").start();

                            Log.i("VELBEVIA_HOST", "open usb device ok:" + d);
                            ret = true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            Log.e("VELBEVIA_HOST", "openUsbDevice", e);
            callback.listenTo("", 2);
            Log.i("VELBEVIA_HOST", "open usb device fail:" + d);
            closeUsbDevice();
        }

        return ret;
    }

    /**
     * Stops at the first true from tryOpenDevice, and a permission request also returns true, so
     * one device lacking permission ends the scan. An empty map does nothing.
     */
    final void tryOpenAllDevices() {
        HashMap<String, UsbDevice> deviceList = usbManager.getDeviceList();

        if (deviceList == null) {
            Log.d("VELBEVIA_HOST", "No Device List Found");
            return;
        }

        Iterator<UsbDevice> iter = deviceList.values().iterator();
        while (iter.hasNext()) {
            UsbDevice device = iter.next();
            if (tryOpenDevice(device)) {
                break;
            }
        }
    }

    /**
     * Reports the ended session, releases the interface and closes the connection, then waits for
     * the read loop. Nulling connection first makes the loop's condition fail. The finally block
     * resets every field and calls dataSink.onReset, even when nothing was open, as in the close
     * at the start of openUsbDevice.
     */
    final void closeUsbDevice() {
        synchronized (this) {
            try {
                if (device != null) {
                    Log.i("VELBEVIA_HOST", "device " + snoopResponse + " closed");
                    device = null;
                }

                if (snoopResponse != null) {
                    callback.listenTo(snoopResponse, 0);
                    snoopResponse = null;
                }

                UsbDeviceConnection conn = this.connection;
                connection = null;

                if (usbInterface != null) {
                    if (conn != null) {
                        conn.releaseInterface(usbInterface);
                    }

                    usbInterface = null;
                }

                if (conn != null) {
                    conn.close();
                }

                // wait() releases the monitor so run's finally block can enter, clear the flag and
                // notifyAll, and the loop re-checks the flag after any wakeup.
                while (readThreadRunning) {
                    Log.d("VELBEVIA_HOST", "wait thread to exit ...");
                    wait();
                    Log.d("VELBEVIA_HOST", "wait thread wait exited");
                }

            } catch (Exception e) {
                Log.e("VELBEVIA_HOST", "closeUsbDevice", e);
            } finally {
                this.connection = null;
                usbInterface = null;
                inEndpoint = null;
                outEndpoint = null;
                device = null;
                readThreadRunning = false;
                snoopResponse = null;
                dataSink.onReset();
            }
        }
    }

    /**
     * The application context and UsbManager come from the first call only, while callback,
     * dataSink, Handler, receiver registration and a scan thread are renewed on each call. new
     * Handler() binds to the calling thread's Looper, so init needs a Looper thread.
     */
    public void init(Context ctx, Protocol.DeviceHost cb, Protocol.PacketListener ds) {

        if (context == null) {
            context = ctx.getApplicationContext();

        }

        if (usbManager == null) {
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        }

        callback = new HostCallbackProxy(cb);
        dataSink = ds;

        handler = new Handler();

        IntentFilter filter = new IntentFilter();
        filter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        filter.addAction("com.velbevia.usbhost.USB_PERMISSION");

        if (usbReceiver == null) {
            usbReceiver = new UsbActionReceiver(this); // deinit dropped it
        }
        context.registerReceiver(usbReceiver, filter);

        new Thread(new DeviceScanTask(this)).start();
    }

    /**
     * Holding the monitor orders writes with open and close. It throws when len exceeds 16384,
     * when no connection exists, or when fewer than len bytes go out within the 10-second timeout.
     */
    @Override
    public void write(byte[] buf, int len) {
        if (len > 16384) {
            throw new RuntimeException("Length too big:" + len);
        }
        synchronized (this) {
            UsbDeviceConnection conn = connection;
            if (conn == null) {
                throw new RuntimeException("bulkTransfer connection is null");
            }
            int nw = conn.bulkTransfer(outEndpoint, buf, len, 10000);

            if (nw != len) {
                Log.w("VELBEVIA_HOST", "write length error " + nw + " != " + len);
                throw new RuntimeException("bulkTransfer error");
            }
        }
    }

    /**
     * With permission the device is opened now, and the result says whether it was. Without it,
     * a permission request is made, UsbActionReceiver calls back here once access is granted, and
     * true is returned.
     */
    public boolean tryOpenDevice(UsbDevice device) {
        boolean hasperm = usbManager.hasPermission(device);
        if (hasperm) {
            Log.d("VELBEVIA_HOST", "tryOpenOurUsbDevice call With Permission");
            synchronized (openLock) {
                return openUsbDevice(device);
            }
        } else {
            Log.d("VELBEVIA_HOST", "tryOpenOurUsbDevice call Without Permission, request Permission");
            // Uses the action that init's filter and UsbActionReceiver match, so the user's answer
            // arrives there.
            PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent("com.velbevia.usbhost.USB_PERMISSION"), 0);
            usbManager.requestPermission(device, pi);
        }
        // True here means only that permission was requested, not that the device is open.
        return true;
    }

    public void deinit() {
        Log.d("VELBEVIA_HOST", "deinit host side");

        // Nulling the receiver under the monitor stops a second deinit from unregistering it
        // again.
        synchronized (this) {
            if (usbReceiver != null) {
                context.unregisterReceiver(usbReceiver);
                usbReceiver = null;
            }
        }
        closeUsbDevice();
    }

    @Override
    public void run() {
        // Sized to the largest packet length parseHeader accepts.
        byte[] chunk = new byte[16384];
        Log.i("VELBEVIA_HOST", "readLoop enter");

        boolean snooping = true;
        PacketBuffer buf = new PacketBuffer();

        try {
            // try do snoop request
            Log.d("VELBEVIA_HOST", "send snoop request to device...");

            // A type 1 header with no payload, so 12 bytes are sent.
            int size = Packet.writeHeader(chunk, (byte) 1, 665838296);
            write(chunk, size);

            Packet pkt = new Packet();
            pkt.payload = chunk;
            int timeoutTimes = 0;
            // Ends when closeUsbDevice nulls the connection, on an exception, or after too many
            // failed reads.
            while (connection != null) {
                // Waits up to one hour (3600000 ms) for data.
                int ret = connection.bulkTransfer(inEndpoint, chunk, chunk.length, 3600000);
                if (ret > 0) {
                    buf.append(chunk, ret);
                    while (buf.extractPacket(snooping, pkt)) {
                        // The first size bytes of the payload decode as UTF-8. After that,
                        // snooping ends, the sink is reset and the text is reported with code 100.
                        if (pkt.type == 2) {
                            snoopResponse = new String(pkt.payload, 0, pkt.size, "UTF-8");
                            Log.d("VELBEVIA_HOST", "snoop response is :" + snoopResponse);
                            snooping = false;
                            dataSink.onReset();
                            callback.listenTo(snoopResponse, 100);
                        } else if (pkt.type >= 80) {
                            // The command gets its own copy of the first size bytes, because the
                            // payload buffer is reused for the next packet.
                            callback.sendCommand(pkt.type, Arrays.copyOf(pkt.payload, pkt.size));
                        } else if (!snooping) {
                            dataSink.onPacket(pkt);
                        } else {
                            Log.d("VELBEVIA_HOST", "ignore un-sync command:" + pkt.type);
                        }
                    }
                    // Any successful read restarts the failure count.
                    timeoutTimes = 0;
                } else {
                    Log.d("VELBEVIA_HOST", "read timeout or error, ret:" + ret + " timeoutTimes =" + timeoutTimes);
                    Thread.sleep(10);
                    timeoutTimes += 1 ;
                    // 500 failed reads in a row, each followed by a 10 ms sleep, ends the loop
                    // after at least 5 seconds of sleeping.
                    if (timeoutTimes >= 500) {
                        Log.d("VELBEVIA_HOST", "read timeout or error break the loop");
                        break;
                    }
                }
            }
        } catch (Exception e) {
            Log.e("VELBEVIA_HOST", "usb readLoop error" + e);
        } finally {
            // The flag is cleared before calling closeUsbDevice(), which would otherwise wait on
            // this thread forever. Both run in one hold of the monitor, so an opener woken by
            // notifyAll() sets up its device only after this close.
            synchronized (this) {
                Log.i("VELBEVIA_HOST", "will exit read thread now...");
                readThreadRunning = false;
                notifyAll();
                closeUsbDevice();
            }
        }

        Log.i("VELBEVIA_HOST", "readLoop exited");

    }

    /**
     * Passes getDeviceId and getAccessoryInfo straight through on the caller's thread, and posts
     * listenTo and sendCommand to the Handler from init.
     */
    final class HostCallbackProxy implements Protocol.DeviceHost {

        Protocol.DeviceHost delegate;

        public HostCallbackProxy(Protocol.DeviceHost cb) {
            delegate = cb;
        }

        @Override
        public int getDeviceId(UsbDevice device) {
            return delegate.getDeviceId(device);
        }

        @Override
        public void sendCommand(byte cmd, byte[] data) {
            if (delegate != null) {
                // Reads data[0] and data[4], so command payloads need at least 5 bytes.
                Log.d("VELBEVIA_HOST", String.format("onCustomCommand %d, %d, %d", cmd, data[0], data[4]));
                handler.post(new CustomCommandTask(cmd, data));
            }
        }

        @Override
        public void listenTo(String url, int resultCode) {
            if (delegate != null) {
                handler.post(new StatusPoster(this, url, resultCode));
            }
        }

        @Override
        public Protocol.AccessoryInfo getAccessoryInfo() {
            return delegate.getAccessoryInfo();
        }

        private class CustomCommandTask implements Runnable {
            public byte command;
            public byte[] payload;

            public CustomCommandTask(byte command, byte[] payload) {
                this.command = command;
                // Copies again, so the posted task keeps its own bytes whatever later happens to
                // the array passed in.
                this.payload = new byte[payload.length];
                System.arraycopy(payload, 0, this.payload, 0, payload.length);
            }

            @Override
            public void run() {
                // delegate is checked again when the task runs on the Handler.
                if (delegate != null) {
                    delegate.sendCommand(command, payload);
                }
            }
        }
    }

}
