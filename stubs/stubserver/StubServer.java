package stubserver;

import com.game.strategy.HostSettings;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for every server the app talks to (the content API, the ad control, the own ad server,
 * klein's and mobius's servers, the report endpoint). One HTTP server on the loopback address of
 * this machine; each area registers its routes below and answers from the request and its data file.
 */
public final class StubServer {
    /** Answers one call: a String (JSON or text) or a byte[] body. */
    public interface Handler {
        Object handle(Call call) throws IOException;
    }

    /** One request as the stand-in saw it, kept in {@link #hits}. */
    public static final class Call {
        public final String method;
        public final String path;
        public final String query;
        public final String body;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public int status = 200;
        public String contentType;
        public final Map<String, String> responseHeaders = new LinkedHashMap<>();

        Call(String method, String path, String query, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
            parseForm(query);
            if (body != null && body.indexOf('=') > 0 && !body.trim().startsWith("{")) {
                parseForm(body);
            }
        }

        private void parseForm(String s) {
            if (s == null || s.isEmpty()) {
                return;
            }
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    private static StubServer running;

    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    public final List<Call> hits = Collections.synchronizedList(new ArrayList<>());
    public final List<String> log = Collections.synchronizedList(new ArrayList<>());

    private StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        // each area registers its routes here
        StrategyRoutes.register(this);
        MobiusRoutes.register(this);
        LaunchRoutes.register(this);
        OwnadRoutes.register(this);
        ContentRoutes.register(this);
        UnlockRoutes.register(this);
        AccountRoutes.register(this);
        ImageRoutes.register(this);
        KleinRoutes.register(this);
        MiscNetRoutes.register(this);
        ReportsRoutes.register(this);
    }

    /** Starts the stand-in (once) and points the app's host settings at it. */
    public static synchronized StubServer start() {
        if (running == null) {
            try {
                running = new StubServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            running.http.start();
            HostSettings.server = running.url();
        }
        return running;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Registers a handler for a path; the longest registered prefix of a request's path answers it. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Writes a line to the stand-in's log (standard output and {@link #log}). */
    public void log(String line) {
        log.add(line);
        System.out.println("[stub-server] " + line);
    }

    /** The calls recorded for a path prefix, oldest first. */
    public List<Call> hits(String pathPrefix) {
        List<Call> found = new ArrayList<>();
        synchronized (hits) {
            for (Call call : hits) {
                if (call.path.startsWith(pathPrefix)) {
                    found.add(call);
                }
            }
        }
        return found;
    }

    /** Reads a data file shipped beside the stand-in (stubs/stubserver/data). */
    public static String data(String name) {
        try (InputStream in = StubServer.class.getResourceAsStream("data/" + name)) {
            if (in == null) {
                throw new IOException("no data file " + name);
            }
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Call call = new Call(exchange.getRequestMethod(), path, exchange.getRequestURI().getRawQuery(), body);
        exchange.getRequestHeaders().forEach((k, v) -> call.headers.put(k.toLowerCase(), v.get(0)));
        hits.add(call);
        Handler handler = null;
        int best = -1;
        for (Map.Entry<String, Handler> e : routes.entrySet()) {
            if (path.startsWith(e.getKey()) && e.getKey().length() > best) {
                handler = e.getValue();
                best = e.getKey().length();
            }
        }
        Object reply;
        try {
            if (handler == null) {
                call.status = 404;
                reply = "{\"code\":404,\"message\":\"no route " + path + "\"}";
            } else {
                reply = handler.handle(call);
            }
        } catch (RuntimeException e) {
            call.status = 500;
            reply = "{\"code\":500,\"message\":\"" + e + "\"}";
        }
        byte[] bytes = reply instanceof byte[] ? (byte[]) reply
                : String.valueOf(reply == null ? "" : reply).getBytes(StandardCharsets.UTF_8);
        String type = call.contentType != null ? call.contentType
                : reply instanceof byte[] ? "application/octet-stream" : "application/json; charset=utf-8";
        exchange.getResponseHeaders().set("Content-Type", type);
        call.responseHeaders.forEach((k, v) -> exchange.getResponseHeaders().set(k, v));
        exchange.sendResponseHeaders(call.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
