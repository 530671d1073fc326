// Stand-in for the DVR (a device): its HTTP Config.cgi, preview WebSockets and control channel.
package dvrstandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The DVR's servers on 127.0.0.1. Tests and the start command call start(), then plug the USB side (DvrUsb), which reaches these servers through
 * localPort(). Its storage is a temporary folder standing for the DVR's /sdcard.
 */
public class DvrStandIn {
    private static DvrStandIn current;

    public final boolean json;
    public volatile boolean quick = true;
    public volatile boolean brightnessHidden = false;
    public volatile boolean adas = true;
    public volatile boolean sdcardMounted = true;
    public volatile boolean recording = true;
    public volatile boolean switchLocked = false;
    /** When not 0, the next playback command fails with this seekError. */
    public volatile int seekFault = 0;
    public volatile int photos = 0;
    public volatile boolean calibration = false;
    public volatile int configX = 320;
    public volatile int configY = 180;
    /** The car count its ADAS results report ("fcwn"); they list one car, none at count 0. */
    public volatile int carCount = 1;
    /** Quick settings the device reports in its status pushes. */
    public final JSONObject settings = new JSONObject();
    /** Every command line and control message received, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    public final File sdcard;
    private final long startMs = System.currentTimeMillis();
    private HttpServer http;
    private Servers ws;
    private Thread pump;
    private volatile boolean running = true;

    public static DvrStandIn current() {
        return current;
    }

    public static String snoopResponse() {
        DvrStandIn d = current;
        try {
            return new JSONObject().put("name", "DVR-STANDIN").put("http", 80).put("ws", 8081)
                    .put("json", d.json).put("quick", d.quick).put("brightness_hidden", d.brightnessHidden)
                    .put("adas", d.adas).toString();
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /** The 127.0.0.1 port that stands for the DVR's remotePort, or -1. */
    public static int localPort(int remotePort) {
        DvrStandIn d = current;
        if (d == null) {
            return -1;
        }
        if (remotePort == 80) {
            return d.http.getAddress().getPort();
        }
        return remotePort == 8081 ? d.ws.getPort() : -1;
    }

    public static DvrStandIn start(boolean jsonProtocol) throws Exception {
        System.setProperty("java.awt.headless", "true");
        if (current != null) {
            current.stop();
        }
        DvrStandIn d = new DvrStandIn(jsonProtocol);
        current = d;
        return d;
    }

    private DvrStandIn(boolean jsonProtocol) throws Exception {
        json = jsonProtocol;
        sdcard = Files.createTempDirectory("dvr-sdcard").toFile();
        for (int i = 1; i <= 3; i++) {
            makeVideo("/sdcard/DVR/LOOP/L000" + i + ".mp4");
        }
        makeVideo("/sdcard/DVR/LOCK/K0001.mp4");
        makePhoto("/sdcard/DVR/CAPTURE/P0001.jpg");
        settings.put("softap", new JSONObject().put("ssid", "DVR-STANDIN").put("pwd", "12345678"))
                .put("dvr_mode", "normal").put("gps", true).put("mute", false).put("save_time", 3)
                .put("gsensor_wakeup", 1).put("gsensor_sensity", 2).put("gsensor_lock", 1)
                .put("mobile", new JSONObject().put("open", true).put("connected", true).put("roaming", false)
                        .put("level", 3).put("flux", 1048576))
                .put("users", new JSONArray().put("driver"))
                .put("update", new JSONObject().put("status", 0).put("ver", "1.0.0"))
                .put("brightness", new JSONObject().put("type", 0).put("value", 60).put("value2", 100))
                .put("volume", new JSONObject().put("type", 0).put("value", 5).put("value2", 10))
                .put("wakeup", 1).put("satellites", 8).put("ability", "adas").put("auto_sleep", 30)
                .put("brightness_percent", 60);

        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/cgi-bin/Config.cgi", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                configCgi(exchange);
            }
        });
        http.start();
        ws = new Servers();
        ws.start();
        if (!ws.started.await(10, TimeUnit.SECONDS)) {
            throw new IOException("WebSocket server did not start");
        }
        pump = new Thread(new Runnable() {
            @Override
            public void run() {
                pumpFrames();
            }
        }, "dvr-frames");
        pump.setDaemon(true);
        pump.start();
    }

    public void stop() {
        running = false;
        http.stop(0);
        try {
            ws.stop(1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (current == this) {
            current = null;
        }
    }

    /** Waits until a received command or message holds text; true if one did. */
    public boolean await(String text, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        do {
            synchronized (received) {
                for (String r : received) {
                    if (r.contains(text)) {
                        return true;
                    }
                }
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return false;
    }

    public File file(String dvrPath) {
        return new File(sdcard, dvrPath.replaceFirst("^/sdcard", ""));
    }

    private void makeVideo(String dvrPath) throws IOException {
        File f = file(dvrPath);
        f.getParentFile().mkdirs();
        byte[] data = new byte[4096 + dvrPath.length() * 16];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (i * 31 + dvrPath.hashCode());
        }
        FileOutputStream out = new FileOutputStream(f);
        out.write(data);
        out.close();
    }

    private void makePhoto(String dvrPath) throws IOException {
        File f = file(dvrPath);
        f.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(f);
        out.write(jpeg(160, 90, dvrPath.hashCode()));
        out.close();
    }

    /** A small JPEG: a grey ground with a box placed by seed. */
    static byte[] jpeg(int w, int h, int seed) throws IOException {
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.DARK_GRAY);
        g.fillRect(0, 0, w, h);
        g.setColor(new Color(seed & 0xFFFFFF));
        int x = Math.abs(seed) % (w / 2);
        g.fillRect(x, h / 3, w / 4, h / 3);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private int recordSeconds() {
        return (int) ((System.currentTimeMillis() - startMs) / 1000);
    }

    JSONObject status() throws JSONException {
        JSONObject s = new JSONObject(settings.toString()).put("f", "status");
        long total = 32L << 30;
        long used = sdcardMounted ? 12L << 30 : 0;
        s.put("sdcard", new JSONObject().put("mounted", sdcardMounted).put("total", sdcardMounted ? total : 0)
                .put("used", used).put("free", sdcardMounted ? total - used : 0));
        s.put("record", new JSONObject().put("on", recording).put("type", 2).put("time", recordSeconds()));
        s.put("adas", new JSONObject().put("adas_calibration", calibration).put("adas_report", adas));
        return s;
    }

    // ---- HTTP Config.cgi ----

    private void configCgi(HttpExchange exchange) throws IOException {
        Map<String, String> q = new HashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        received.add("http " + query);
        String action = q.get("action");
        String property = q.get("property");
        byte[] body;
        String type = "text/plain";
        int code = 200;
        try {
            if ("get".equals(action)) {
                body = ("0\nOK\n" + property + "=" + propertyValue(property) + "\n").getBytes("UTF-8");
            } else if ("set".equals(action) && "Camera.Take.Photo".equals(property)) {
                takePhoto();
                body = "0\nOK\n".getBytes("UTF-8");
            } else if ("dir".equals(action)) {
                body = listing(q.get("value")).toString().getBytes("UTF-8");
                type = "application/json";
            } else if ("thumbnail".equals(action) && file(q.get("value")).exists()) {
                body = jpeg(96, 54, q.get("value").hashCode());
                type = "image/jpeg";
            } else if ("download".equals(action) && file(q.get("value")).isFile()) {
                body = Files.readAllBytes(file(q.get("value")).toPath());
                type = "application/octet-stream";
            } else {
                code = 404;
                body = "-1\nERROR\n".getBytes("UTF-8");
            }
        } catch (JSONException e) {
            code = 500;
            body = e.toString().getBytes("UTF-8");
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private String propertyValue(String property) {
        if ("Dvr.Sdcard.Status.Mount".equals(property)) {
            return String.valueOf(sdcardMounted);
        }
        if ("Camera.Recording.Status".equals(property)) {
            return String.valueOf(recording);
        }
        return "";
    }

    private String takePhoto() throws IOException {
        String path = "/sdcard/DVR/CAPTURE/P" + String.format("%04d", 2 + photos) + ".jpg";
        makePhoto(path);
        photos++;
        return path;
    }

    private JSONArray listing(String dvrPath) throws JSONException {
        JSONArray list = new JSONArray();
        File[] files = file(dvrPath).listFiles();
        if (files != null) {
            for (File f : files) {
                JSONObject item = new JSONObject().put("name", f.getName()).put("folder", f.isDirectory())
                        .put("time", f.lastModified());
                if (f.isDirectory()) {
                    String[] children = f.list();
                    item.put("count", children == null ? 0 : children.length);
                } else {
                    item.put("size", f.length());
                }
                list.put(item);
            }
        }
        return list;
    }

    // ---- control channel ----

    private void control(WebSocket conn, String message) throws Exception {
        JSONObject m = new JSONObject(message);
        JSONObject reply = null;
        Object list = m.opt("list");
        if ("get".equals(m.optString("action")) && list instanceof JSONArray) {
            JSONObject values = new JSONObject();
            for (int i = 0; i < ((JSONArray) list).length(); i++) {
                String key = ((JSONArray) list).getString(i);
                values.put(key, propertyValue(key));
            }
            reply = new JSONObject().put("action", "get").put("list", values);
        } else if ("set".equals(m.optString("action")) && list instanceof JSONObject
                && ((JSONObject) list).has("Camera.Take.Photo")) {
            takePhoto();
            reply = new JSONObject().put("action", "set").put("list", new JSONObject().put("Camera.Take.Photo", "OK"));
        } else if ("get".equals(m.optString("f"))) {
            reply = status();
        } else if ("set".equals(m.optString("f")) && m.has("adas")) {
            JSONObject a = m.getJSONObject("adas");
            if (a.has("adas_config_x")) {
                configX = a.getInt("adas_config_x");
                configY = a.getInt("adas_config_y");
            }
            if (a.has("adas_calibration")) {
                calibration = a.getBoolean("adas_calibration");
                reply = new JSONObject().put("f", "status")
                        .put("adas", new JSONObject().put("adas_calibration", calibration));
            }
        } else if ("broadcast".equals(m.optString("f"))) {
            reply = broadcastAnswer(m.getJSONObject("intent"));
        }
        if (reply != null) {
            conn.send(reply.toString());
        }
    }

    private JSONObject broadcastAnswer(JSONObject intent) throws Exception {
        String operation = intent.optString("operation");
        JSONObject result = new JSONObject();
        if ("capd".equals(operation)) {
            String base = "/sdcard/DVR/CAPTURE/B" + intent.optLong("id");
            makePhoto(base + ".jpg");
            makeVideo(base + ".mp4");
            result.put("imgurl", base + ".jpg").put("videourl", base + ".mp4");
        }
        return new JSONObject().put("f", "broadcast").put("intent", new JSONObject()
                .put("action", "com.car.monitor.notify2").put("operation", operation)
                .put("id", intent.optInt("id")).put("percent", 100).put("result", result.toString()));
    }

    // ---- preview ----

    /** One preview connection: what its last command asked for. */
    static class Preview {
        final boolean binary;
        int cookie;
        int mode = 1;
        int speed = 1;
        int index;
        int frames;

        Preview(boolean binary) {
            this.binary = binary;
        }
    }

    private String currentCamera = "F";
    private int definition = 1;

    private void command(WebSocket conn, Preview p, String text) {
        Map<String, String> c = new HashMap<String, String>();
        for (String pair : text.replace("{", "").replace("}", "").split(",")) {
            String[] kv = pair.split(":");
            if (kv.length == 2) {
                c.put(kv[0].trim(), kv[1].trim());
            }
        }
        synchronized (p) {
            if (c.containsKey("seekcookie")) {
                p.cookie = Integer.parseInt(c.get("seekcookie"));
            }
            int mode = c.containsKey("seekmode") ? Integer.parseInt(c.get("seekmode")) : p.mode;
            if (mode != 1 && !sdcardMounted) {
                // without storage the device falls back to live preview
                conn.send("MSG:seekmode:1,seekError:1");
                return;
            }
            if (mode == 3 && seekFault != 0) {
                conn.send("MSG:seekmode:3,seekError:" + seekFault);
                seekFault = 0;
                return;
            }
            String camera = c.get("cameraDir");
            if (mode == 1 && camera != null && !camera.equals(currentCamera)) {
                if (switchLocked) {
                    conn.send("MSG:cameraComment:1,cameraCur:" + currentCamera);
                    return;
                }
                currentCamera = camera;
            }
            p.mode = mode;
            p.speed = c.containsKey("seekspeed") ? Integer.parseInt(c.get("seekspeed")) : 1;
            if (mode == 1) {
                p.index = recordSeconds() * 10;
            } else if (c.containsKey("seekInumber")) {
                p.index = Integer.parseInt(c.get("seekInumber"));
            } else if (c.containsKey("seekpercent")) {
                p.index = 6000 * Integer.parseInt(c.get("seekpercent")) / 100;
            } else if (c.containsKey("seekoffset")) {
                int offset = Integer.parseInt(c.get("seekoffset")) / 100;
                p.index = Math.max(0, offset < 0 ? p.index + offset : offset);
            }
            conn.send("MSG:seekmode:" + mode + ",cameraCur:" + currentCamera);
            if (mode == 1 && c.containsKey("cameraPrvMode")) {
                definition = Integer.parseInt(c.get("cameraPrvMode"));
                conn.send(definition == 1 ? "MSG:cameraWidth:320,cameraHeight:180" : "MSG:cameraWidth:640,cameraHeight:360");
            }
        }
    }

    private void pumpFrames() {
        while (running) {
            try {
                Thread.sleep(100);
                for (WebSocket conn : ws.getConnections()) {
                    Object a = conn.getAttachment();
                    if (a instanceof Preview && conn.isOpen()) {
                        sendFrame(conn, (Preview) a);
                    }
                }
            } catch (Exception e) {
                if (running) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void sendFrame(WebSocket conn, Preview p) throws Exception {
        int cookie;
        int index;
        int frame;
        synchronized (p) {
            p.index = Math.max(0, p.index + p.speed);
            p.frames++;
            cookie = p.cookie;
            index = p.index;
            frame = p.frames;
        }
        if (adas && frame % 5 == 0) {
            conn.send("MSG:" + new JSONObject().put("f", "adas").put("adasinfo", adasInfo(frame)));
        }
        if (!p.binary) {
            if (frame % 2 == 0) {
                conn.send(jpeg(definition == 1 ? 320 : 640, definition == 1 ? 180 : 360, frame * 7));
            }
            return;
        }
        byte[] data = new byte[256];
        ByteBuffer b = ByteBuffer.allocate(4 + 13 + data.length + (frame % 10 == 0 ? 33 : 0));
        b.putInt(cookie);
        b.put((byte) 'V').putInt(index).putInt(index * 100).putInt(data.length).put(data);
        if (frame % 10 == 0) {
            // the car drives north-east at 15 m/s
            b.put((byte) 'G').putDouble(31.2 + frame * 1e-5).putDouble(121.4 + frame * 1e-5)
                    .putFloat(15f).putFloat(12f).putLong(System.currentTimeMillis());
        }
        conn.send(b.array());
    }

    /** Lanes and one car ahead, moving with the frame count; config is the stored calibration. */
    JSONObject adasInfo(int frame) throws JSONException {
        int shift = (int) (40 * Math.sin(frame / 20.0));
        double dis = 30 + 20 * Math.sin(frame / 15.0);
        int w = (int) (2400 / dis);
        int h = w * 4 / 5;
        int x = 320 - w / 2 + shift;
        int y = 200 - h + (int) (300 / dis);
        JSONObject ldw = new JSONObject().put("lcr", 1).put("rcr", 1).put("st", Math.abs(shift) > 30 ? 1 : 0)
                .put("l0x", 260 - shift).put("l0y", 200).put("l1x", 80 - shift).put("l1y", 350)
                .put("r0x", 380 - shift).put("r0y", 200).put("r1x", 560 - shift).put("r1y", 350);
        JSONObject car = new JSONObject().put("dis", (int) dis).put("x", x).put("y", y).put("w", w).put("h", h);
        JSONObject fcw = new JSONObject().put("fcws", dis < 15 ? 2 : dis < 20 ? 1 : 0).put("fcwn", carCount)
                .put("fcwy", y).put("fcwh", h).put("carinfo", carCount > 0 ? new JSONArray().put(car) : new JSONArray());
        JSONObject config = new JSONObject().put("x", configX).put("y", configY).put("cr", 1);
        return new JSONObject().put("config", config).put("ldw", ldw).put("fcw", fcw);
    }

    /** The preview and control WebSockets on one port. */
    private class Servers extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        Servers() {
            super(new InetSocketAddress("127.0.0.1", 0));
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            String path = handshake.getResourceDescriptor();
            try {
                if (path.startsWith("/control")) {
                    conn.setAttachment("control");
                    conn.send(status().toString());
                } else {
                    conn.setAttachment(new Preview(path.startsWith("/webcam_preview_high")));
                    conn.send("MSG:cameraNum:2,cameraDir:F,cameraDir:R,cameraCur:" + currentCamera);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            received.add(message);
            try {
                if (conn.getAttachment() instanceof Preview) {
                    command(conn, (Preview) conn.getAttachment(), message);
                } else {
                    control(conn, message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        }

        @Override
        public void onError(WebSocket conn, Exception ex) {
            if (running) {
                ex.printStackTrace();
            }
        }
    }
}
