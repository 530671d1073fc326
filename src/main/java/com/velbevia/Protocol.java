/*
 * Shared contracts between the TCP relay and the USB side. AccessoryInfo holds the six strings
 * sent to the device, PacketSink carries outgoing packet bytes, PacketListener receives parsed
 * packets and link resets, and DeviceHost is supplied by the app when the relay starts.
 */
package com.velbevia;

import android.hardware.usb.UsbDevice;

/**
 * Callback interfaces and accessory information shared by the relay and the USB side.
 */
public class Protocol {
  /**
   * UsbControl.startAccessory sends these fields in declared order as string indices 0 to 5.
   */
  public static final class AccessoryInfo {
	  public String manufacturer;
	  public String model;
	  public String description;
	  public String version;
	  public String uri;
	  public String serial;
  }
  /**
   * Sends raw packet bytes over USB.
   */
  interface PacketSink {
	  void write(byte[] buffer, int len);
  }
  
  /**
   * When data is received, we will use this callback
   */
  interface PacketListener {
	  void onPacket(Packet packet);
	  void onReset();
  }

  /**
   * Supplied by the app when starting the relay.
   */
  public interface DeviceHost {
	  public void listenTo(String url, int resultCode);
	  
	  /**
	   * retrieve the accessory information.
	   */
	  public AccessoryInfo getAccessoryInfo();
	  
      /**
       * @param device the usb device
       * @return the id of this device
       */
      public int getDeviceId(UsbDevice device);
      /**
       * @param type command type
       * @param data command data.
       */
      public void sendCommand(byte type, byte[] data);
  }
}
