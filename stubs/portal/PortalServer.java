/*
 * Stand-in for the portal's HTTP API server, which can't be had: it serves the paths of the
 * app's Config on loopback (a port chosen at start) and keeps everything the app sends in memory
 * (see Portal). Each answer carries the fields the calling code reads, computed from the request
 * and that state. Each area of the app registers its paths in its own *Routes class.
 *
 * Alone:  java ... portal.PortalServer [port]   (prints the base URL and each OTP it issues)
 * Point the app at it with the system property svpay.portal=http://127.0.0.1:PORT.
 */
package portal;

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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public final class PortalServer {

    /** Answers one request; returns a JSONObject, a JSONArray or a String (sent as text/html). */
    public interface Route {
        Object answer(Call call) throws Exception;
    }

    private static PortalServer running;

    private final HttpServer http;
    private final Map<String, Route> routes = new HashMap<>();
    public final Portal portal = new Portal();
    private final AtomicInteger open = new AtomicInteger();
    private volatile long lastAnswer;

    private PortalServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "portal");
            thread.setDaemon(true);
            return thread;
        }));
        AccountRoutes.register(this);
        RechargeRoutes.register(this);
        MoneyRoutes.register(this);
        DownlineRoutes.register(this);
        ReportRoutes.register(this);
        ServiceRoutes.register(this);
        http.start();
    }

    /** Starts the stand-in once for this process and points the app's Config at it. */
    public static synchronized PortalServer start(int port) throws IOException {
        if (running == null) {
            running = new PortalServer(port);
            System.setProperty("svpay.portal", running.baseUrl());
        }
        return running;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Serves the whole path `path` with another stand-in's handler (the micro-ATM gateway's). */
    public void serve(String path, com.sun.net.httpserver.HttpHandler handler) {
        http.createContext(path, handler);
    }

    /** Serves `path`, the last part of a Config URL (what follows BASE_URL, or the file name). */
    public void route(String path, Route route) {
        routes.put(path, route);
    }

    /** Whether every request has been answered, the last one at least `millis` ago. */
    public boolean quiet(long millis) {
        return open.get() == 0 && System.currentTimeMillis() - lastAnswer >= millis;
    }

    private void handle(HttpExchange exchange) throws IOException {
        open.incrementAndGet();
        try {
            answer(exchange);
        } finally {
            lastAnswer = System.currentTimeMillis();
            open.decrementAndGet();
        }
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        Route route = routes.get(name);
        byte[] body;
        int code = 200;
        String type = "application/json; charset=utf-8";
        if (route == null && path.contains("/images/")) {
            route = call -> Portal.PLACEHOLDER_PNG;
        }
        try {
            if (route == null) {
                code = 404;
                body = ("{\"status\":\"failed\",\"statusMsg\":\"No such path: " + name + "\"}").getBytes(StandardCharsets.UTF_8);
            } else {
                Object answer;
                synchronized (portal) {
                    answer = route.answer(new Call(portal, exchange, readForm(exchange)));
                }
                if (answer instanceof byte[]) {
                    body = (byte[]) answer;
                    type = new String(body, 0, Math.min(4, body.length), StandardCharsets.ISO_8859_1).equals("%PDF")
                            ? "application/pdf" : "image/png";
                } else {
                    body = String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
                    if (answer instanceof String) {
                        type = "text/html; charset=utf-8";
                    }
                }
            }
        } catch (Exception e) {
            code = 500;
            body = ("{\"status\":\"error\",\"statusMsg\":\"" + e + "\"}").getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Map<String, String> readForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), form);
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            parse(out.toString(StandardCharsets.UTF_8), form);
        }
        return form;
    }

    private static void parse(String encoded, Map<String, String> form) {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    public static void main(String[] args) throws IOException {
        PortalServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("portal stand-in at " + server.baseUrl());
    }
}
