/*
 * Tracks the one connected DVR for the whole app. The USB relay reports the device through
 * listenTo; a snoop response becomes mapped HTTP and WebSocket hosts, and the WebSocket host opens
 * the control channel. Replies and pushes on that channel come back through onDeviceMessage, are
 * parsed on the main thread, and go either to the pager view's setters or out as app broadcasts.
 * The static getters read this shared singleton's state, so init must run before anything needs
 * the context. A null device means nothing is connected.
 */
package com.car.dvrassist.dvr;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.car.dvrassist.IPagerView;
import com.car.dvrassist.util.ConfigSender;
import com.velbevia.Protocol;
import com.velbevia.RelayControl;
import com.velbevia.TcpRelay;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The connected DVR. It runs the USB relay as its device host: the device's snoop response names
 * it, its ports and what it can do. The pager view is told when it comes and goes, and of the
 * states it reports on the control channel.
 */
public class DvrConfig implements Protocol.DeviceHost {
    private static final String TAG = "DvrConfig";

    /**
     * Created lazily on the first getInstance call; the static helpers and the relay callbacks all
     * share this one object.
     */
    private static DvrConfig instance;

    /**
     * Application context set by init, so the singleton holds no Activity; addCamera, ApManager
     * and sendBroadcast need init to have run first.
     */
    private Context context;
    private IPagerView pagerView;
    /**
     * Main-looper handler: control-channel messages arrive on the WebSocket client's thread and
     * are posted here, so the view setters run on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ApManager apManager = new ApManager();

    /**
     * The device's snoop response, null while none is connected.
     */
    private JSONObject device;
    /**
     * Mapped by connected from the snoop's http port, and DownloadTask builds its download URLs
     * from it. Neither host is cleared on disconnect, so both keep their last values.
     */
    private String httpHost;
    private String webSocketHost;

    public static DvrConfig getInstance() {
        if (instance == null) {
            instance = new DvrConfig();
        }
        return instance;
    }

    /**
     * Starts the USB relay with the pager view to tell. Must run on the main thread.
     */
    public static void init(Context context, IPagerView pagerView) {
        DvrConfig config = getInstance();
        config.context = context.getApplicationContext();
        config.pagerView = pagerView;
        // Registers a FakeBroadcastManager only while its static instance is still null, so
        // calling init again does not register a second one.
        if (FakeBroadcastManager.instance == null) {
            new FakeBroadcastManager().register(config.context);
        }
        // This object is handed to the relay as its device host, so context and pagerView are set
        // before the relay starts.
        RelayControl.start(config.context, config);
    }

    public static void release() {
        RelayControl.stop();
        // The relay stops first. disconnected still sees pagerView and hides the preview, and only
        // after that is the view dropped.
        getInstance().disconnected();
        getInstance().pagerView = null;
    }

    public static String getConnectedDevice() {
        JSONObject d = getInstance().device;
        // optString gives an empty string when the snoop response has no name.
        return d == null ? null : d.optString("name");
    }

    public static String getCurrentDevice() {
        // Same value as getConnectedDevice.
        return getConnectedDevice();
    }

    public static String getHost() {
        // Same value as getHttpHost.
        return getInstance().httpHost;
    }

    public static String getHttpHost() {
        return getInstance().httpHost;
    }

    public static String getWebSocketHost() {
        return getInstance().webSocketHost;
    }

    public static boolean useJsonProtocol() {
        return capability("json");
    }

    public static boolean isQuickSettingSupported() {
        return capability("quick");
    }

    public static boolean isBrightnessHidden() {
        return capability("brightness_hidden");
    }

    public boolean isAdasEnabled() {
        return capability("adas");
    }

    private static boolean capability(String name) {
        // False while no device is connected, and also when the snoop response lacks the key or
        // maps it to something that isn't true. For example, a response with "json":true makes
        // useJsonProtocol return true.
        JSONObject d = getInstance().device;
        return d != null && d.optBoolean(name);
    }

    /**
     * Offers every attached USB device to the relay again.
     */
    public void addCamera() {
        // Needs init first for context. Devices that getDeviceId refuses with -1 are skipped;
        // accessory-mode devices and devices with a vendor-specific first interface are passed to
        // RelayControl.attach.
        UsbManager usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        Iterator<UsbDevice> devices = usbManager.getDeviceList().values().iterator();
        while (devices.hasNext()) {
            UsbDevice d = devices.next();
            if (getDeviceId(d) != -1) {
                RelayControl.attach(d);
            }
        }
    }

    public ApManager getApManager() {
        return apManager;
    }

    /**
     * The phone's soft AP (hotspot).
     */
    public class ApManager {
        /**
         * 10 disabling, 11 disabled, 12 enabling, 13 enabled, 14 unknown.
         */
        public int getApState() {
            try {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                // getWifiApState is looked up by reflection. Any failure, including a missing
                // method, is logged and reported as 14.
                int state = (Integer) wifi.getClass().getMethod("getWifiApState").invoke(wifi);
                // Values outside 10..13, such as 15, are also reported as 14.
                if (state >= 10 && state <= 13) {
                    return state;
                }
            } catch (Exception e) {
                Log.w(TAG, "getWifiApState: " + e);
            }
            return 14;
        }
    }

    /**
     * Builds a fresh AccessoryInfo on every call from fixed strings; none of them depends on the
     * connected device.
     */
    @Override
    public Protocol.AccessoryInfo getAccessoryInfo() {
        Protocol.AccessoryInfo info = new Protocol.AccessoryInfo();
        info.manufacturer = "CarAssist";
        info.model = "DvrAssist";
        info.description = "DVR assistant";
        info.version = "1.0";
        info.uri = "https://example.com/dvrassist";
        info.serial = "0000000000000001";
        return info;
    }

    /**
     * A device in accessory mode (Google's vendor id, product 0x2D00..0x2D05) is opened under its
     * own id. A device with a vendor-specific interface is asked to switch (0); any other is
     * refused (-1).
     */
    @Override
    public int getDeviceId(UsbDevice d) {
        // Null is refused like an unsupported device.
        if (d == null) {
            return -1;
        }
        if (d.getVendorId() == 0x18D1 && d.getProductId() >= 0x2D00 && d.getProductId() <= 0x2D05) {
            return d.getDeviceId();
        }
        // Only the first interface is checked, so a device whose vendor-specific interface is not
        // first is refused.
        if (d.getInterfaceCount() > 0 && d.getInterface(0).getInterfaceClass() == 0xFF) {
            return 0;
        }
        return -1;
    }

    /**
     * 100: the device answered the snoop request with text; 0: it went away; 2: it could not be
     * opened; -500: no permission for it.
     */
    @Override
    public void listenTo(String text, int code) {
        Log.i(TAG, "listenTo " + code + " " + text);
        // Only 100 carries a snoop response. Every other code, including codes not listed above,
        // is treated as the device leaving.
        if (code == 100) {
            try {
                connected(new JSONObject(text));
            } catch (JSONException e) {
                // A malformed response is only logged; the previous device state, connected or
                // not, is left as it was.
                Log.w(TAG, "bad snoop response: " + text);
            }
        } else {
            disconnected();
        }
    }

    private void connected(JSONObject d) {
        String name = d.optString("name");
        // When the response lacks http or ws, ports 80 and 8081 are mapped instead.
        httpHost = TcpRelay.getInstance().mapPort(name, d.optString("http", "80"));
        webSocketHost = TcpRelay.getInstance().mapPort(name, d.optString("ws", "8081"));
        // From here on, the capability getters and getConnectedDevice reflect the new device.
        device = d;
        // The WebSocket host must be mapped before this call. connect closes any earlier channel
        // first, so a reconnect replaces the old socket.
        ConfigSender.getInstance().connect(webSocketHost);
        // Without a pager view (before init or after release), the connection still completes but
        // nothing is shown.
        if (pagerView != null) {
            pagerView.showPreview();
            pagerView.startCameraStream();
            pagerView.refreshView();
        }
    }

    private void disconnected() {
        // Clearing device makes every capability false and getConnectedDevice null. Closing the
        // channel means later sends are dropped.
        device = null;
        ConfigSender.getInstance().disconnect();
        if (pagerView != null) {
            pagerView.hidePreview();
        }
    }

    @Override
    public void sendCommand(byte type, byte[] data) {
        // Only logs the type and the length; the data is not passed on.
        Log.d(TAG, "custom command " + type + ", " + data.length + " bytes");
    }

    /**
     * A reply or push from the control channel; handled on the main thread.
     */
    public void onDeviceMessage(final String message) {
        // Parsing and dispatch happen inside the posted runnable, so a bad message is logged on
        // the main thread and never reaches a setter.
        handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    handleDeviceMessage(new JSONObject(message));
                } catch (JSONException e) {
                    Log.w(TAG, "bad device message: " + message);
                }
            }
        });
    }

    private void handleDeviceMessage(JSONObject msg) throws JSONException {
        // Read once into a local. When it is null no setter is called, though broadcasts still go
        // out.
        IPagerView view = pagerView;
        JSONObject list = msg.optJSONObject("list");
        // A list object marks a JSON-protocol answer. It is handled alone, and the f field is not
        // looked at.
        if (list != null) {
            // answer of the JSON protocol: {"action":"get","list":{"Dvr.Sdcard.Status.Mount":"true"}}
            if (list.has("Dvr.Sdcard.Status.Mount") && view != null) {
                // parseBoolean treats any text other than "true" (in any case) as false, so "1"
                // reads as not mounted.
                view.setDVRSDcardStatus(Boolean.parseBoolean(list.getString("Dvr.Sdcard.Status.Mount")));
            }
            // The recording button is set only when the pager view is a CameraPreviewView.
            if (list.has("Camera.Recording.Status") && view instanceof CameraPreviewView) {
                ((CameraPreviewView) view).setRecordingButton(
                        Boolean.parseBoolean(list.getString("Camera.Recording.Status")));
            }
            return;
        }
        String f = msg.optString("f");
        // Broadcasts go out even without a pager view. A missing intent object throws, and the
        // whole message is logged as bad.
        if ("broadcast".equals(f)) {
            sendBroadcast(msg.getJSONObject("intent"));
        } else if ("status".equals(f) && view != null) {
            setStatus(view, msg);
        }
    }

    /**
     * A push such as {"f":"status","gps":true,"save_time":3}: each key reaches its setter.
     */
    private void setStatus(IPagerView view, JSONObject s) throws JSONException {
        // Every key is optional and checked on its own, in this fixed order. A value that cannot
        // be read as the type its getter asks for throws; that stops the remaining keys and logs
        // the message as bad. Fields read with opt inside nested objects instead fall back to
        // false, 0 or an empty string.
        JSONObject o;
        if ((o = s.optJSONObject("softap")) != null) {
            view.setSoftApConfig(o.optString("ssid"), o.optString("pwd"));
        }
        if (s.has("dvr_mode")) {
            view.setDvrMode(s.getString("dvr_mode"));
        }
        if (s.has("gps")) {
            view.setDvrGps(s.getBoolean("gps"));
        }
        if (s.has("mute")) {
            view.setDvrMute(s.getBoolean("mute"));
        }
        if (s.has("save_time")) {
            view.setDvrSaveTime(s.getInt("save_time"));
        }
        if (s.has("gsensor_wakeup")) {
            view.setGsensorWakeup(s.getInt("gsensor_wakeup"));
        }
        if (s.has("gsensor_sensity")) {
            view.setGsensorSensity(s.getInt("gsensor_sensity"));
        }
        if (s.has("gsensor_lock")) {
            view.setGsensorLock(s.getInt("gsensor_lock"));
        }
        if ((o = s.optJSONObject("sdcard")) != null) {
            // An sdcard object without mounted reports the card as unmounted, and missing sizes as
            // 0.
            view.setDVRSDcardStatus(o.optBoolean("mounted"));
            view.setSdcardSize(o.optLong("total"), o.optLong("used"), o.optLong("free"));
        }
        if ((o = s.optJSONObject("mobile")) != null) {
            view.setMobileStatus(o.optBoolean("open"), o.optBoolean("connected"), o.optBoolean("roaming"),
                    o.optInt("level"), o.optLong("flux"));
        }
        JSONArray users = s.optJSONArray("users");
        // The list is built fresh and passed whole; an empty array gives an empty list.
        if (users != null) {
            ArrayList<UserItem> list = new ArrayList<UserItem>();
            for (int i = 0; i < users.length(); i++) {
                list.add(new UserItem(users.getString(i)));
            }
            view.setUserList(list);
        }
        if ((o = s.optJSONObject("record")) != null) {
            view.setRecordStatus(o.optBoolean("on"), o.optInt("type"), o.optInt("time"));
        }
        if ((o = s.optJSONObject("adas")) != null) {
            // Each key is passed through by name: {"adas_report2":true} calls
            // setAdas("adas_report2", true). The key order follows the JSON object's iteration.
            Iterator<String> keys = o.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                view.setAdas(key, o.getBoolean(key));
            }
        }
        if ((o = s.optJSONObject("update")) != null) {
            view.setUpdate(o.optInt("status"), o.optString("ver"));
        }
        if ((o = s.optJSONObject("brightness")) != null) {
            view.setBrightnessStatue(o.optInt("type"), o.optInt("value"), o.optInt("value2"));
        }
        if ((o = s.optJSONObject("volume")) != null) {
            view.setVolumeStatue(o.optInt("type"), o.optInt("value"), o.optInt("value2"));
        }
        if (s.has("wakeup")) {
            view.setWakeUpStatue(s.getInt("wakeup"));
        }
        if (s.has("satellites")) {
            view.setSatellites(s.getInt("satellites"));
        }
        if (s.has("ability")) {
            view.setAbilityStatue(s.getString("ability"));
        }
        if (s.has("auto_sleep")) {
            view.setAutoSleepTime(s.getInt("auto_sleep"));
        }
        if (s.has("brightness_percent")) {
            view.setBrightnessPercent(s.getInt("brightness_percent"));
        }
    }

    /**
     * An intent the device sends to the phone, such as com.car.monitor.notify2.
     */
    private void sendBroadcast(JSONObject j) throws JSONException {
        // The action must be present; a missing one throws, and the message is logged as bad.
        Intent intent = new Intent(j.getString("action"));
        // Every key is walked, the action included. Integer and Long values keep their type, and
        // anything else becomes its string form. For {"action":"x.y","id":3,"on":true} the intent
        // gets int id=3 and string on="true".
        Iterator<String> keys = j.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            Object value = j.get(key);
            if (value instanceof Integer) {
                intent.putExtra(key, (Integer) value);
            } else if (value instanceof Long) {
                intent.putExtra(key, (Long) value);
            } else if (!"action".equals(key)) {
                intent.putExtra(key, value.toString());
            }
        }
        // Sent through the application context, which needs init to have run.
        context.sendBroadcast(intent);
    }
}
