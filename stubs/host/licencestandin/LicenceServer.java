// Stand-in for the ADAS licence server (androidsdk.vendor.example): knows no device, refuses every request.
package licencestandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;

/**
 * Runs on 127.0.0.1 and becomes the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so the
 * SDK's fixed address reaches it. Answers: imei_test {"data":"-1"} (device unknown),
 * create_key {"resultCode":1}, imie_requst {"ret":1} (refused; no key is handed out).
 */
public class LicenceServer {
    public static final int REFUSED = 1;
    private static HttpServer server;

    /** Starts the server once per JVM and points the HTTP proxy settings at it. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    String path = exchange.getRequestURI().getPath();
                    String body = path.endsWith("/imei_test") ? "{\"data\":\"-1\"}"
                            : path.endsWith("/create_key") ? "{\"resultCode\":" + REFUSED + "}"
                            : "{\"ret\":" + REFUSED + "}";
                    byte[] bytes = body.getBytes("UTF-8");
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                }
            });
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }
}
