/*
 * Static entry points that start, attach devices to, and stop the USB host and TCP relay
 * singletons.
 */
package com.velbevia;

import android.content.Context;
import android.hardware.usb.UsbDevice;

public final class RelayControl {
  public static void stop() {
    UsbHostManager.getInstance().deinit();
  }

  public static void start(Context context, Protocol.DeviceHost deviceHost) {
    // The application context is kept so the long-lived singletons hold no shorter-lived context.
    context = context.getApplicationContext();
    final TcpRelay relay = TcpRelay.getInstance();
    final UsbHostManager host = UsbHostManager.getInstance();
    // Wires both ways: the host receives the relay, and the relay receives the host as its packet
    // sink.
    host.init(context, deviceHost, relay);
    relay.init(context, host);
  }

  public static void attach(UsbDevice device) {
    UsbHostManager.getInstance().tryOpenDevice(device);
  }
}
