/*
 * Stand-in for the ad server at https://ads.example (and cdn.ads.example), which can't be had
 * here. An HTTPS server on 127.0.0.1:443; the build points ads.example at this machine through
 * jdk.net.hosts.file and makes its self-signed certificate (adserver.keystore, trusted through
 * javax.net.ssl.trustStore).
 *
 * Placements it knows are named by what they serve: "banner-<width>x<height>" answers a banner of
 * that size in dp, "interstitial-<percent>" an interstitial shown at that frequency. Any other
 * placement answers result false (no fill).
 *   GET /0/touch/<placement>?...&type=image   banner JSON (BannerResponse)
 *   GET /0/touch/<placement>?...&type=native  interstitial JSON (InterstitialResponse)
 *   GET /0/image/<placement>.png               the banner image, a PNG of the banner's size
 *   GET /0/page/<placement>/<orientation>?...  an interstitial page
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class AdServer {
    private static final String HOST = "https://ads.example";
    private static final Pattern BANNER = Pattern.compile("banner-(\\d+)x(\\d+)");
    private static final Pattern INTERSTITIAL = Pattern.compile("interstitial-(\\d+)");

    private static HttpsServer server;
    /** Every path and query asked for, in order. */
    public static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Starts the server once per JVM; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = System.getProperty("adserver.storepass").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("adserver.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", AdServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        requests.add(uri.toString());
        String[] parts = uri.getPath().split("/");
        // parts: "", "0", kind, placement[, orientation]
        String kind = parts.length > 3 ? parts[2] : "";
        String placement = parts.length > 3 ? parts[3] : "";
        try {
            if (kind.equals("touch")) {
                String type = queryParameter(uri, "type");
                send(exchange, "application/json", touch(placement, type).toString().getBytes(StandardCharsets.UTF_8));
            } else if (kind.equals("image") && BANNER.matcher(placement.replace(".png", "")).matches()) {
                Matcher size = BANNER.matcher(placement.replace(".png", ""));
                size.matches();
                send(exchange, "image/png", png(Integer.parseInt(size.group(1)), Integer.parseInt(size.group(2))));
            } else if (kind.equals("page") && parts.length > 4) {
                String html = "<html><body><a id=\"click\" href=\"" + HOST + "/0/click/" + placement + "\">" + placement + " "
                        + parts[4] + "</a></body></html>";
                send(exchange, "text/html", html.getBytes(StandardCharsets.UTF_8));
            } else {
                exchange.sendResponseHeaders(404, -1);
            }
        } catch (JSONException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static JSONObject touch(String placement, String type) throws JSONException {
        JSONObject json = new JSONObject();
        Matcher banner = BANNER.matcher(placement);
        Matcher interstitial = INTERSTITIAL.matcher(placement);
        if ("image".equals(type) && banner.matches()) {
            json.put("result", true).put("type", "image");
            json.put("image_url", HOST + "/0/image/" + placement + ".png").put("image_content_type", "image/png");
            json.put("width", Integer.parseInt(banner.group(1))).put("height", Integer.parseInt(banner.group(2)));
            json.put("click_url", HOST + "/0/click/" + placement).put("view_url", HOST + "/0/view/" + placement);
            json.put("rotation_window", 30);
        } else if ("native".equals(type) && interstitial.matches()) {
            json.put("result", true).put("type", "native");
            json.put("portrait_html_url", HOST + "/0/page/" + placement + "/portrait?v=1");
            json.put("landscape_html_url", HOST + "/0/page/" + placement + "/landscape?v=1");
            json.put("frequency", Integer.parseInt(interstitial.group(1)) / 100.0);
        } else {
            json.put("result", false).put("type", type);
        }
        return json;
    }

    private static String queryParameter(URI uri, String name) {
        String query = uri.getQuery();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return pair.substring(name.length() + 1);
                }
            }
        }
        return null;
    }

    private static byte[] png(int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(0x1E88E5));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
