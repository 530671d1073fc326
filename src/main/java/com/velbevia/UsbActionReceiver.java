/*
 * Routes USB broadcasts to UsbHostManager. A granted permission opens the device, a denial reports
 * code -500, attachment is only logged, and detaching the open device or one the callback gives a
 * non-negative id closes the connection.
 */
package com.velbevia;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

class UsbActionReceiver extends BroadcastReceiver {

    final UsbHostManager host;

    UsbActionReceiver(UsbHostManager h){
        host = h;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.d("VELBEVIA_HOST", "UsbActionReceiver recv:" + intent);

        if ("com.velbevia.usbhost.USB_PERMISSION".equals(action)) {
            UsbDevice theDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // A missing extra counts as a denial, and a grant with no device extra does nothing.
            boolean permok = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
            if (permok) {
                if (theDevice != null) {
                    host.tryOpenDevice(theDevice);
                }
            } else {
                Log.w("VELBEVIA_HOST", "no permisson for such device:" + theDevice);
                host.callback.listenTo("", -500); // velbevia-host has no access permission
            }
        } else if (action == UsbManager.ACTION_USB_DEVICE_ATTACHED) {
            UsbDevice dev = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            Log.d("VELBEVIA_HOST", "attached device:" + dev);
        } else if (action == UsbManager.ACTION_USB_DEVICE_DETACHED) {
            UsbDevice dev = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            Log.d("VELBEVIA_HOST", "detached device:" + dev);
            // The id test is the one openUsbDevice uses, where -1 rejects a device. closeUsbDevice
            // blocks this receiver until the read loop has exited.
            if (host.device == dev || host.callback.getDeviceId(dev) >= 0) {
                host.closeUsbDevice();
            }
        }
    }
}
