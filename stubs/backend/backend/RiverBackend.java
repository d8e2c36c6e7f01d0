/*
 * Stand-in for the SDK's back end (login, orders, configuration, button lists, pages), which
 * cannot be had. A plain HTTP server on 127.0.0.1 that answers each path the SDK calls from the
 * form parameters it is sent, in the envelope the SDK reads: {"result": 1, "msg": "...",
 * "data": {...}}. A URL's first path segment is the host name of the SDK's config; the route is
 * the path after it. Each request is printed as one "backend: ROUTE -> result N" line.
 */
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class RiverBackend {

    private final Map<String, Function<Map<String, String>, Map<String, Object>>> routes = new HashMap<>();
    private final Map<String, Function<Map<String, String>, String>> pages = new HashMap<>();
    private final List<String> log = Collections.synchronizedList(new ArrayList<>());
    private final Gson gson = new Gson();
    /** User ids by login account, and each device's account. */
    private final Map<String, String> userIds = new HashMap<>();
    private final Map<String, String> deviceAccounts = new HashMap<>();
    private HttpServer server;

    public RiverBackend() {
        route("sdk/startup", this::startup);
        route("auto_login_v2/sdk_login", this::autoLogin);
        ShareRoutes.register(this);
        GameButtonRoutes.register(this);
        PurchaseRoutes.register(this);
        RoleRoutes.register(this);
        WebRoutes.register(this);
        ThirdPartyLoginRoutes.register(this);
        TcaRoutes.register(this);
        PopupRoutes.register(this);
    }

    /** Answers the route (the path after the host name) with the handler. */
    public void route(String path, Function<Map<String, String>, Map<String, Object>> handler) {
        routes.put(path, handler);
    }

    /** Answers the path (after the host name) with the HTML page the handler makes of the parameters. */
    public void page(String path, Function<Map<String, String>, String> handler) {
        pages.put(path, handler);
    }

    /** Starts on 127.0.0.1 and the given port (0: a free one); returns the base address. */
    public String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The routes asked so far, with their parameters, in order ("ROUTE k=v&..."). */
    public List<String> requests() {
        return new ArrayList<>(log);
    }

    static Map<String, Object> ok(String msg, Map<String, Object> data) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 1);
        answer.put("msg", msg);
        answer.put("data", data);
        return answer;
    }

    static Map<String, Object> refuse(String msg) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("result", 0);
        answer.put("msg", msg);
        return answer;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/[^/]*/", "");
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            String form = body.toString(StandardCharsets.UTF_8);
            for (String raw : new String[]{query, form}) {
                if (raw == null || raw.isEmpty()) continue;
                for (String pair : raw.split("&")) {
                    int eq = pair.indexOf('=');
                    String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                    params.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        Function<Map<String, String>, Map<String, Object>> route = routes.get(path);
        byte[] reply;
        int status = HttpURLConnection.HTTP_OK;
        String type = "application/json";
        if (pages.containsKey(path)) {
            reply = pages.get(path).apply(params).getBytes(StandardCharsets.UTF_8);
            type = "text/html";
            System.out.println("backend: " + path + " -> page");
        } else if (route == null) {
            status = HttpURLConnection.HTTP_NOT_FOUND;
            reply = ("no route " + path).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        } else {
            Map<String, Object> answer = route.apply(params);
            reply = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
            System.out.println("backend: " + path + " -> result " + answer.get("result"));
        }
        log.add(path + " " + new java.util.TreeMap<>(params));
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** The SDK's start: a known game gets its ids and the server's time. */
    private Map<String, Object> startup(Map<String, String> p) {
        if (p.getOrDefault("gameId", "").isEmpty()) return refuse("unknown game");
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("pid", p.get("pid"));
        data.put("gid", p.get("gid"));
        data.put("serverTime", System.currentTimeMillis() / 1000);
        return ok("startup ok", data);
    }

    /**
     * Auto-login: the account the SDK kept, else the device's account, else a new one for the
     * device. The sign is an MD5 of what identifies the session.
     */
    private synchronized Map<String, Object> autoLogin(Map<String, String> p) {
        String device = p.getOrDefault("deviceId", "");
        if (device.isEmpty()) return refuse("missing device id");
        String account = p.getOrDefault("loginAccount", "");
        if (!userIds.containsKey(account)) account = deviceAccounts.get(device);
        if (account == null) {
            String userId = String.valueOf(10000001 + userIds.size());
            account = "guest_" + userId;
            userIds.put(account, userId);
        }
        deviceAccounts.put(device, account);
        String userId = userIds.get(account);
        String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("UID", userId);
        data.put("LOGIN_ACCOUNT", account);
        data.put("TIMESTAMP", timeStamp);
        data.put("GAME_TOKEN", md5(userId + p.get("gid") + timeStamp + device));
        data.put("USER_TYPE", "NORMAL_TYPE");
        return ok("login ok", data);
    }

    static String md5(String s) {
        try {
            byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, digest));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
