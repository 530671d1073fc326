/*
 * Runnable holding a status string and result code, which HostCallbackProxy posts to its Handler
 * so the wrapped callback's listenTo runs there.
 */
package com.velbevia;

class StatusPoster implements Runnable {

    final String status;
    final int code;
    final UsbHostManager.HostCallbackProxy owner;

    StatusPoster(UsbHostManager.HostCallbackProxy owner, String url, int resultCode) {
        this.owner = owner;
        status = url;
        code = resultCode;
    }

    @Override
    public void run() {
        owner.delegate.listenTo(status, code);
    }
}
