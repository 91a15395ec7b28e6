// Replacement server (test scope): one loopback HTTP server that plays every server the app talks
// to, with its data from data.json. Each service's endpoints live in a Routes class of their own.
package com.hb.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StubServer {
    /** System property that points the app's server settings at this server. */
    public static final String PROPERTY = "hb.server";
    public static final String SESSION_COOKIE = "JSESSIONID";

    public interface Handler {
        void handle(HttpExchange exchange) throws IOException;
    }

    /** A group of endpoints, registered at start. */
    public interface Routes {
        void register(StubServer server);
    }

    public final JSONObject data;
    /** Business session cookie value -> user id. */
    public final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
    private final Map<String, Handler> routes = new LinkedHashMap<String, Handler>();
    private final HttpServer http;

    private StubServer() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/data.json");
        data = JSON.parseObject(new String(read(in), StandardCharsets.UTF_8));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::dispatch);
        http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        for (Routes group : new Routes[]{new CasRoutes(), new UpdateRoutes(), new CrashRoutes(), new StudyRoutes(), new ExamRoutes(), new BusinessRoutes(), new AccountRoutes(), new PaperRoutes(), new CourseRoutes()}) {
            group.register(this);
        }
    }

    /** Starts a server on a free loopback port and points the app's settings at it. */
    public static StubServer start() {
        try {
            StubServer server = new StubServer();
            server.http.start();
            System.setProperty(PROPERTY, server.url());
            return server;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Registers a handler for a path; a path ending in "/" serves everything below it. */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Handler handler = routes.get(path);
        if (handler == null) {
            String best = null;
            for (String prefix : routes.keySet()) {
                if (prefix.endsWith("/") && path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            handler = best == null ? null : routes.get(best);
        }
        try {
            if (handler == null) {
                send(exchange, 404, "text/plain", "no route " + path);
            } else {
                handler.handle(exchange);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e));
        } finally {
            exchange.close();
        }
    }

    // ---- request helpers ----

    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static String body(HttpExchange exchange) throws IOException {
        return new String(read(exchange.getRequestBody()), StandardCharsets.UTF_8);
    }

    /** The JSON body's "data" object (the app's RequestObject), or the whole body. */
    public static JSONObject requestData(HttpExchange exchange) throws IOException {
        JSONObject body = JSON.parseObject(body(exchange));
        if (body == null) {
            return new JSONObject();
        }
        JSONObject data = body.getJSONObject("data");
        return data != null ? data : body;
    }

    /** Query string and url-encoded form fields together. */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<String, String>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body(exchange), params);
        }
        return params;
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    public static String cookie(HttpExchange exchange, String name) {
        for (String header : exchange.getRequestHeaders().getOrDefault("Cookie", java.util.Collections.<String>emptyList())) {
            for (String part : header.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    // ---- business sessions ----

    /** Opens a business session for the user and sets its cookie on the reply. */
    public String openSession(HttpExchange exchange, String userId) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, userId);
        exchange.getResponseHeaders().add("Set-Cookie", SESSION_COOKIE + "=" + id + "; Path=/");
        return id;
    }

    /** The user of the request's business session, or null after answering 401. */
    public JSONObject sessionUser(HttpExchange exchange) throws IOException {
        String id = cookie(exchange, SESSION_COOKIE);
        String userId = id == null ? null : sessions.get(id);
        if (userId == null) {
            send(exchange, 401, "text/plain", "login required");
            return null;
        }
        return user("userId", userId);
    }

    // ---- data ----

    public JSONObject user(String field, String value) {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.size(); i++) {
            if (value != null && value.equals(users.getJSONObject(i).getString(field))) {
                return users.getJSONObject(i);
            }
        }
        return null;
    }

    // ---- replies ----

    public static void send(HttpExchange exchange, int status, String type, String text) throws IOException {
        send(exchange, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    public static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
    }

    /** The app's reply envelope: {"head":{"code":..,"message":..},"data":..}. */
    public static void reply(HttpExchange exchange, int code, String message, Object data) throws IOException {
        JSONObject head = new JSONObject();
        head.put("code", code);
        head.put("message", message);
        JSONObject body = new JSONObject();
        body.put("head", head);
        body.put("data", data == null ? new JSONObject() : data);
        send(exchange, 200, "application/json;charset=utf-8", body.toJSONString());
    }

    public static void ok(HttpExchange exchange, Object data) throws IOException {
        reply(exchange, 200, "", data);
    }
}
