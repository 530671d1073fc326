// Stand-in for the car-life service (carlife.dvrassist.example) that the share screens post to: stores each post's files and text.
package carlifestandin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs on 127.0.0.1 and becomes the JVM's HTTP proxy (http.proxyHost/http.proxyPort), so the app's
 * service URL reaches it. A multipart/form-data post is stored in a temporary folder ({@link #dir}):
 * each file part under its file name, each other field in a file named after the field. Answers
 * 200 with the number of files stored, 400 to a post that is not multipart.
 */
public class CarLifeServer {
    private static final Pattern DISPOSITION = Pattern.compile("name=\"([^\"]*)\"(; filename=\"([^\"]*)\")?");
    public final File dir;
    private final HttpServer server;

    private CarLifeServer() throws IOException {
        dir = Files.createTempDirectory("carlife").toFile();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                int at = type == null ? -1 : type.indexOf("boundary=");
                byte[] bytes = (at < 0 ? "not multipart" : String.valueOf(
                        store(type.substring(at + 9), exchange.getRequestBody()))).getBytes("UTF-8");
                exchange.sendResponseHeaders(at < 0 ? 400 : 200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    /** Starts a server with a new folder and points the HTTP proxy settings at it. */
    public static CarLifeServer start() throws IOException {
        CarLifeServer carLife = new CarLifeServer();
        carLife.server.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(carLife.server.getAddress().getPort()));
        return carLife;
    }

    public void stop() {
        server.stop(0);
    }

    private int store(String boundary, InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        int files = 0;
        // ISO-8859-1 maps each byte to one char, so a part's bytes come back unchanged
        for (String part : body.toString("ISO-8859-1").split("--" + Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher m = DISPOSITION.matcher(end < 0 ? "" : part.substring(0, end));
            if (m.find() && part.endsWith("\r\n")) {
                FileOutputStream out = new FileOutputStream(
                        new File(dir, m.group(3) != null ? new File(m.group(3)).getName() : m.group(1)));
                out.write(part.substring(end + 4, part.length() - 2).getBytes("ISO-8859-1"));
                out.close();
                files += m.group(3) != null ? 1 : 0;
            }
        }
        return files;
    }
}
