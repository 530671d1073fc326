// Stands in for the DVR as a USB device: plugs it into Robolectric's UsbManager and drives its side of the link.
package dvrstandin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowUsbManager;

/**
 * The DVR's USB device. Its peer (ShadowDvrUsbConnection) takes what the DVR's servers say from
 * two fields: {@link #snoopResponse} and {@link #ports} (remote port to the 127.0.0.1 port of the
 * stand-in's server); while a DvrStandIn runs, the peer asks it instead.
 */
public class DvrUsb {
    /** Answer to the snoop request (DvrStandIn.snoopResponse()). */
    public static volatile String snoopResponse;
    /** Remote port to the local port of its server (DvrStandIn.localPort(remotePort)). */
    public static final Map<Integer, Integer> ports = new ConcurrentHashMap<Integer, Integer>();
    /** The accessory strings the phone sent (control request 52), by index. */
    public static final String[] accessoryStrings = new String[6];

    private static UsbDevice device;
    private static boolean permission;
    private static int nextSeq = 1;

    /** Plugs the DVR in, in accessory mode or not, with the app's permission or not. */
    public static UsbDevice plug(Context ctx, boolean accessoryMode, boolean permission) {
        DvrUsb.permission = permission;
        device = makeDevice(accessoryMode);
        shadowOf(usbManager(ctx)).addOrUpdateUsbDevice(device, permission);
        return device;
    }

    /** Plugs a USB stick next to the DVR, with the app's permission: no vendor interface, so the app refuses it. */
    public static void plugStick(Context ctx) {
        UsbDevice stick = new UsbDevice.Builder("/dev/bus/usb/001/001", 0x0781, 0x5567, 0, 0, 0, "Stick", "Stick",
                "1.0", new UsbConfiguration[0], "2", false, false, false, false, false).build(SERIAL);
        shadowOf(usbManager(ctx)).addOrUpdateUsbDevice(stick, true);
    }

    public static void unplug(Context ctx) {
        UsbDevice d = device;
        shadowOf(usbManager(ctx)).removeUsbDevice(d);
        device = null;
        ctx.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, d));
    }

    /** Control request 53: the device comes back in accessory mode (removed and added). */
    static void switchToAccessory() {
        // Unlike the platform, where the switch makes the old device detach and a new one attach,
        // each with its broadcast, this code sends no ACTION_USB_DEVICE_DETACHED here (as unplug
        // does); the device is swapped in place.
        ShadowUsbManager m = shadowOf(usbManager(RuntimeEnvironment.getApplication()));
        m.removeUsbDevice(device);
        device = makeDevice(true);
        m.addOrUpdateUsbDevice(device, permission);
    }

    /**
     * DVR to phone: asks the phone to connect to phonePort (command 10 with a new sequence).
     * Returns the DVR's end of that connection; it reads EOF if the phone refuses or closes.
     */
    public static Socket connectToPhone(int phonePort) throws IOException {
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        Socket mine = new Socket("127.0.0.1", server.getLocalPort());
        Socket peer = server.accept();
        server.close();
        ShadowDvrUsbConnection.current.connectToPhone(nextSeq++, phonePort, peer);
        return mine;
    }

    /** Sends a custom command (types 80..127) to the phone. */
    public static void sendCommand(byte type, byte[] payload) {
        ShadowDvrUsbConnection.current.send(type, 0, payload, payload.length);
    }

    private static UsbManager usbManager(Context ctx) {
        return (UsbManager) ctx.getSystemService(Context.USB_SERVICE);
    }

    /** Interface 0 of class 0xFF with a bulk IN and a bulk OUT endpoint; accessory: 18D1:2D00. */
    private static UsbDevice makeDevice(boolean accessory) {
        UsbInterface intf = new UsbInterface(0, 0, null, 0xFF, 0, 0);
        intf.setEndpoints(new Parcelable[] {
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0),
                new UsbEndpoint(0x01, UsbConstants.USB_ENDPOINT_XFER_BULK, 512, 0)});
        UsbConfiguration config = new UsbConfiguration(1, null, 0, 0);
        config.setInterfaces(new Parcelable[] {intf});
        String name = "/dev/bus/usb/001/00" + (accessory ? 3 : 2);
        return new UsbDevice.Builder(name, accessory ? 0x18D1 : 0x1234, accessory ? 0x2D00 : 0x0001,
                0, 0, 0, "DVR", "DVR", "1.0", new UsbConfiguration[] {config}, "1",
                false, false, false, false, false).build(SERIAL);
    }

    private static final IUsbSerialReader SERIAL = new IUsbSerialReader.Stub() {
        @Override
        public String getSerial(String packageName) {
            // Every caller gets "1" whatever its package or permission, whereas on the platform,
            // reading a device's serial without permission for that device throws
            // SecurityException.
            return "1";
        }
    };
}
