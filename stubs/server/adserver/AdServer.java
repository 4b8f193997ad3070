package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A plain stand-in for the maker's two ad servers, so the app can be run and tested here. It is
 * not an ad service. Over HTTPS on 127.0.0.1:443 it answers /api/adsidv117 with the bytes of the
 * configuration file (404 when that file is missing); over HTTP on 127.0.0.1:80 it answers
 * /api_ads.php with [{"code":"200"}]. Each request's path and form fields are printed.
 *
 * Run: java stubs/server/adserver/AdServer.java CONFIG.json [KEYSTORE.p12]
 * The keystore (password "adserver") defaults to target/adserver.p12, made by the build.
 */
public class AdServer {
    /** The file the configuration path answers with. A test may point it at another file. */
    public volatile Path config;
    /** The decoded query and form fields of each request, in arrival order. */
    public final BlockingQueue<Map<String, String>> configRequests = new LinkedBlockingQueue<>();
    public final BlockingQueue<Map<String, String>> clickRequests = new LinkedBlockingQueue<>();
    public HttpsServer https;
    public HttpServer http;

    public static AdServer start(Path config, Path keystore) throws Exception {
        final AdServer server = new AdServer();
        server.config = config;
        char[] password = "adserver".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);

        server.https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.https.createContext("/api/adsidv117", exchange -> {
            Path file = server.config;
            boolean found = Files.isRegularFile(file);
            reply(exchange, server.configRequests, found ? 200 : 404, found ? Files.readAllBytes(file) : null);
        });
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.http.createContext("/api_ads.php", exchange ->
                reply(exchange, server.clickRequests, 200, "[{\"code\":\"200\"}]".getBytes(StandardCharsets.UTF_8)));
        server.https.start();
        server.http.start();
        return server;
    }

    public void stop() {
        https.stop(0);
        http.stop(0);
    }

    static void reply(HttpExchange exchange, BlockingQueue<Map<String, String>> requests, int status, byte[] body) throws IOException {
        Map<String, String> fields = new LinkedHashMap<>();
        decode(exchange.getRequestURI().getRawQuery(), fields);
        decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " " + fields + " -> " + status);
        requests.add(fields);
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) out.write(body);
        }
    }

    static void decode(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws Exception {
        start(Paths.get(args[0]), Paths.get(args.length > 1 ? args[1] : "target/adserver.p12"));
        System.out.println("Ad server stand-in on https://127.0.0.1:443 and http://127.0.0.1:80, config " + args[0]);
    }
}
