/*
 * Issues vendor control transfers that send accessory identification strings to a USB device and
 * then switch it into accessory mode, after a version query shows the device answers.
 */
package com.velbevia;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.util.Log;

final class UsbControl {
  static void sendString(UsbDeviceConnection usbconn, int index, String string) {
	  // Encoded in the platform default charset with a trailing zero byte; request 52 carries the
	  // string index in the index field.
	  byte[] buffer = string.getBytes();
	  byte[] b = new byte[buffer.length + 1];
	  System.arraycopy(buffer, 0, b, 0, buffer.length);
	  b[buffer.length] = 0;
	  usbconn.controlTransfer(UsbConstants.USB_DIR_OUT
	    | UsbConstants.USB_TYPE_VENDOR, 52, 0, index, b, b.length, 10000);
  }
  
  static boolean startAccessory(UsbDeviceConnection usbconn,
		  Protocol.AccessoryInfo accessory) {
		// preset so an unanswered request can be detected
		byte[] resp = {-70, -83};
		// check version
		usbconn.controlTransfer(UsbConstants.USB_DIR_IN
				| UsbConstants.USB_TYPE_VENDOR, 51, 0, 0, resp, resp.length, 10000);
		Log.d("VELBEVIA", "protocol version " + resp[0] + "," + resp[1]);
	   
	   // If either byte still holds its preset value, the query went unanswered and no strings are
	   // sent; e.g. a reply of 2,0 passes.
	   if (resp[0] == -70 || resp[1] == -83) {
			return false;
		}
		// Indices 0 to 5 follow the field order of AccessoryInfo.
		sendString(usbconn, 0, accessory.manufacturer);
		sendString(usbconn, 1, accessory.model);
		sendString(usbconn, 2, accessory.description);
		sendString(usbconn, 3, accessory.version);
		sendString(usbconn, 4, accessory.uri);
		sendString(usbconn, 5, accessory.serial);

		// switch the device into accessory mode
		usbconn.controlTransfer(UsbConstants.USB_DIR_OUT
				| UsbConstants.USB_TYPE_VENDOR, 53, 0, 0, null, 0, 10000);
		Log.d("VELBEVIA", "setAccessoryMode Done");
		return true;
	}
}
