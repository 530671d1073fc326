/*
 * Runnable that runs UsbHostManager's device scan on its own thread.
 */
package com.velbevia;

class DeviceScanTask implements Runnable {

    final UsbHostManager host;

    DeviceScanTask(UsbHostManager h){
        host = h;
    }

    @Override
    public void run() {
        host.tryOpenAllDevices();
    }
}
