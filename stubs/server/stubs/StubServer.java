package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The stub server: stands for every backend the app calls (the content API, the SDK API, the
 * issue-file, cover and audio hosts, the press reader API and the page reader API), on loopback,
 * over the data in stubs/data. Each API keeps its own paths; only scheme://host is replaced by
 * the server's base URL (system property server.url).
 *
 * Settings (system properties): stubs.data (folder holding catalog.json; default: stubs/data found
 * from the working directory upwards), stubs.tokenTtl (seconds an access token lives; 3600),
 * stubs.log (true prints one line per request).
 */
public final class StubServer {

    interface Handler {
        Req.Res handle(Req r) throws Exception;
    }

    private static final class Route {
        final Pattern methods, path;
        final Handler handler;

        Route(String methods, String path, Handler handler) {
            this.methods = Pattern.compile(methods);
            this.path = Pattern.compile(path);
            this.handler = handler;
        }
    }

    private static HttpServer server;
    private static ExecutorService executor;
    private static String url;
    private static Store store;
    private final List<Route> routes = new ArrayList<>();

    private StubServer() {
    }

    void route(String methods, String path, Handler handler) {
        routes.add(new Route(methods, path, handler));
    }

    /**
     * Starts the server once on 127.0.0.1 on a free port, sets server.url to its base URL and
     * returns it. A server already answering at server.url (started by this class in another
     * class loader of the same JVM) is reused.
     */
    public static synchronized String start() {
        if (url != null) return url;
        String existing = System.getProperty("server.url");
        if (existing != null && ping(existing)) {
            url = existing;
            return url;
        }
        try {
            store = new Store(dataDir().resolve("catalog.json"), Long.getLong("stubs.tokenTtl", 3600L));
            IssueFiles files = new IssueFiles();
            StubServer s = new StubServer();
            s.route("GET", "/_stubs/ping", r -> Req.text(200, "stubs"));
            s.route("POST", "/_stubs/expire", r -> store.expire(r.required("token")) ? Req.empty(200) : Req.empty(404));
            new SdkApi(store, files).register(s);
            new ContentApi(store, files).register(s);
            new ReaderApi(store, files).register(s);
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", s::dispatch);
            executor = Executors.newFixedThreadPool(4, task -> {
                Thread t = new Thread(task, "stub-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(executor);
            server.start();
        } catch (IOException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("server.url", url);
        return url;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            if (url.equals(System.getProperty("server.url"))) System.clearProperty("server.url");
        }
        url = null;
        store = null;
    }

    /** Makes an issued token expired at once, as if its lifetime had passed. */
    public static boolean expire(String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(start() + "/_stubs/expire").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream o = c.getOutputStream()) {
                o.write(("token=" + URLEncoder.encode(token, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8));
            }
            return c.getResponseCode() == 200;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean ping(String base) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/_stubs/ping").openConnection();
            c.setConnectTimeout(500);
            c.setReadTimeout(1000);
            try (InputStream in = c.getInputStream()) {
                return c.getResponseCode() == 200 && new String(in.readAllBytes(), StandardCharsets.UTF_8).equals("stubs");
            }
        } catch (IOException e) {
            return false;
        }
    }

    private static Path dataDir() {
        String set = System.getProperty("stubs.data");
        if (set != null) return Paths.get(set);
        for (Path p = Paths.get("").toAbsolutePath(); p != null; p = p.getParent()) {
            Path d = p.resolve("stubs").resolve("data");
            if (Files.exists(d.resolve("catalog.json"))) return d;
        }
        throw new IllegalStateException("stubs/data/catalog.json not found above " + Paths.get("").toAbsolutePath());
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        Req.Res res;
        try {
            Req r = new Req(exchange, url);
            res = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Matcher m = route.path.matcher(r.path);
                if (!m.matches()) continue;
                pathKnown = true;
                if (!route.methods.matcher(r.method).matches()) continue;
                r.m = m;
                res = route.handler.handle(r);
                if (res != null) break;
            }
            if (res == null) {
                res = Req.error(pathKnown ? new HttpError(405, "apiError", "Method not allowed: " + r.method)
                        : new HttpError(404, "objectNotFound", "No route: " + r.path));
            }
        } catch (HttpError e) {
            res = Req.error(e);
        } catch (Exception e) {
            e.printStackTrace();
            res = Req.error(new HttpError(500, "processingError", String.valueOf(e)));
        }
        if (Boolean.getBoolean("stubs.log")) {
            System.out.println("stubs: " + exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + res.status);
        }
        if (res.type != null) exchange.getResponseHeaders().set("Content-Type", res.type);
        boolean noBody = res.body.length == 0 || res.status == 204 || res.status == 205 || "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(res.status, noBody ? -1 : res.body.length);
        if (!noBody) {
            try (OutputStream o = exchange.getResponseBody()) {
                o.write(res.body);
            }
        }
        exchange.close();
    }
}
