// A stand-in for the maker's B2B backend (https://shop.portal.example/B2B-Web/...), which can't be had:
// a small HTTPS server that answers every endpoint the app calls from state held in memory, loaded at
// start from stubs/server/data.json, with the key store stubs/server/keystore.p12.
package tr.com.ixtenia.ybpb2b.backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class BackendServer {

    /** The data file, the key store and the terms page, relative to the project root. */
    static final Path DIR = Paths.get("stubs", "server");
    private static final String PREFIX = "/B2B-Web/";

    private final HttpsServer server;
    private final ExecutorService executor;
    private final Shop shop;

    private BackendServer(HttpsServer server, ExecutorService executor, Shop shop) {
        this.server = server;
        this.executor = executor;
        this.shop = shop;
    }

    /**
     * Loads the data file and listens on 127.0.0.1:port with HTTPS.
     */
    public static BackendServer start(int port) throws Exception {
        Shop shop = new Shop(DIR.resolve("data.json"));
        shop.verbose = Boolean.getBoolean("backend.verbose");
        char[] password = shop.keystorePassword().toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("keystore.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        // TLSv1.2 by name: inside the Robolectric JVM this is Conscrypt's context (the JDK's fails
        // the first handshake there), and outside it the JDK's.
        SSLContext context = SSLContext.getInstance("TLSv1.2");
        context.init(kmf.getKeyManagers(), null, null);

        // Where the JVM's hosts file names the app's host (tests), on that address; else 127.0.0.1.
        String host = System.getProperty("jdk.net.hosts.file") != null ? "shop.portal.example" : "127.0.0.1";
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(host), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(context));
        ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        final BackendServer backend = new BackendServer(server, executor, shop);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.handle(exchange);
            }
        });
        server.start();
        return backend;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** Reloads the data file: users, carts, orders and sessions go back to their first state. */
    public void reset() throws IOException {
        shop.load();
    }

    /** Ends every open session, so the next secured call answers code 401. */
    public void expireSessions() {
        shop.expireSessions();
    }

    /** The user with this e-mail as the server holds it now (password, agreementAccepted, ...), or null. */
    public JsonObject user(String email) {
        return shop.user(email);
    }

    /** The devices registered so far (email, mobileSessionId, amazonArn, deviceId). */
    public List<JsonObject> devices() {
        return shop.devices();
    }

    /** Answers one rest/... call (the path after rest/) straight from the shop, for tests that read its state. */
    public JsonObject call(String method, String path, JsonObject params) {
        return JsonParser.parseString(new String(shop.call(method, path, params).body, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The product comments received so far, each with email, productId, comment and date. */
    public List<JsonObject> comments() {
        return shop.comments();
    }

    /** The body of the last order the app sent (sessionId, paymentType, deliveryDate, orderItems), or null. */
    public JsonObject lastOrderRequest() {
        return shop.lastOrderRequest();
    }

    /** Runs until killed, on port 443 or the port given. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        BackendServer backend = start(port);
        backend.shop.verbose = true;
        System.out.println("Backend stand-in listening on https://127.0.0.1:" + port + PREFIX);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String method = exchange.getRequestMethod();
            String path = exchange.getRequestURI().getPath();
            byte[] body = readAll(exchange.getRequestBody());
            if (shop.verbose) {
                System.out.println(method + " " + exchange.getRequestURI());
            }
            // the app lowercases image URLs, and the server matches its path without regard to case
            if (!path.regionMatches(true, 0, PREFIX, 0, PREFIX.length())) {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            String local = path.substring(PREFIX.length());
            if (local.equals("gizlilik.html") && method.equals("GET")) {
                send(exchange, 200, "text/html; charset=utf-8", Files.readAllBytes(DIR.resolve("gizlilik.html")));
            } else if (local.startsWith("images/") && local.endsWith(".png") && method.equals("GET")) {
                send(exchange, 200, "image/png", Png.make(local.substring(7, local.length() - 4)));
            } else if (local.startsWith("rest/")) {
                if (!shop.authorized(exchange.getRequestHeaders().getFirst("Authorization"))) {
                    exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"B2B-Web\"");
                    send(exchange, 401, "text/plain", "Unauthorized".getBytes(StandardCharsets.UTF_8));
                    return;
                }
                JsonObject params = new JsonObject();
                if (body.length > 0) {
                    params = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                }
                String query = exchange.getRequestURI().getRawQuery();
                if (query != null) {
                    for (String pair : query.split("&")) {
                        int eq = pair.indexOf('=');
                        String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                        String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                        params.addProperty(key, value);
                    }
                }
                Shop.Reply reply = shop.call(method, local.substring(5), params);
                if (shop.verbose) {
                    String text = new String(reply.body, StandardCharsets.UTF_8);
                    System.out.println(" -> " + reply.status + " " + text.substring(0, Math.min(200, text.length())));
                }
                send(exchange, reply.status, reply.contentType, reply.body);
            } else {
                send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
