/*
 * Keeps one WebSocket control channel to the DVR, plus a helper for plain HTTP GETs. DvrConfig
 * opens the channel with connect when a device appears and closes it with disconnect when the
 * device goes. send writes text frames while the socket is open, and every frame received is
 * handed to DvrConfig.onDeviceMessage. connect, disconnect and send share the socket field under
 * the instance lock.
 */
package com.car.dvrassist.util;

import android.util.Log;

import com.car.dvrassist.dvr.DvrConfig;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

/**
 * Control channel to the connected DVR: a WebSocket at /control of the device's WebSocket host.
 * Commands go out as text; the device's replies and pushes go to DvrConfig.
 */
public class ConfigSender {
    private static final String TAG = "ConfigSender";

    public interface ResponseCallback {
        /**
         * Called on a worker thread with the body, or null when the request failed.
         */
        void onResponse(String result);
    }

    private static ConfigSender instance;
    /**
     * Null when there is no channel; replaced by every connect.
     */
    private ControlSocket socket;

    public static ConfigSender getInstance() {
        if (instance == null) {
            instance = new ConfigSender();
        }
        return instance;
    }

    /**
     * Opens the channel to the device at webSocketHost, closing any earlier one.
     */
    public synchronized void connect(String webSocketHost) {
        // Closing first keeps at most one socket open; the old socket is closed before the new one
        // is created.
        disconnect();
        try {
            socket = new ControlSocket(new URI("ws://" + webSocketHost + "/control"));
            // connect starts the handshake in the background and returns at once, so commands sent
            // before the socket opens are dropped by send.
            socket.connect();
        } catch (Exception e) {
            // After a failure, send finds no open socket and drops commands.
            Log.w(TAG, "connect", e);
        }
    }

    public synchronized void disconnect() {
        if (socket != null) {
            socket.close();
            socket = null;
        }
    }

    /**
     * Sends a command of the "f" protocol, such as {"f":"set",...}. Dropped while no channel is
     * open.
     */
    public synchronized void send(String cmd) {
        // isOpen also covers a socket that the device has closed, since onClose does not clear the
        // field.
        if (socket != null && socket.isOpen()) {
            socket.send(cmd);
        } else {
            Log.w(TAG, "no control channel, dropped: " + cmd);
        }
    }

    /**
     * Sends a command of the JSON protocol, such as {"action":"get","list":[...]}.
     */
    public void sendJson(String cmd) {
        // Uses the same channel; the two protocols differ only in the JSON the caller builds.
        send(cmd);
    }

    /**
     * Fetches url over HTTP on a worker thread.
     */
    public void requestUrl(final String url, final ResponseCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = null;
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // 5 s to connect and 10 s between reads; a timeout ends with a null result.
                    conn.setConnectTimeout(5000);
                    conn.setReadTimeout(10000);
                    // getInputStream throws for HTTP error codes, so a 404 also yields null.
                    InputStream in = conn.getInputStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                    in.close();
                    // The whole body is held in memory and decoded as UTF-8.
                    result = out.toString("UTF-8");
                } catch (Exception e) {
                    Log.w(TAG, "requestUrl " + url + ": " + e);
                }
                // Called exactly once on this worker thread, whether the request succeeded or not;
                // callback must not be null.
                callback.onResponse(result);
            }
        }, "ConfigSender").start();
    }

    private class ControlSocket extends WebSocketClient {
        ControlSocket(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
            Log.i(TAG, "control channel open");
        }

        @Override
        public void onMessage(String message) {
            // Runs on the WebSocket client's thread; DvrConfig moves the work to the main thread.
            DvrConfig.getInstance().onDeviceMessage(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            Log.i(TAG, "control channel closed: " + reason);
        }

        @Override
        public void onError(Exception ex) {
            Log.w(TAG, "control channel error: " + ex);
        }
    }
}
