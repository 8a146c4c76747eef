/*
 * Stand-in for the app's backend (the real host cannot be had here): a small HTTP server on
 * 127.0.0.1 that answers every path the app's Retrofit services declare, from the data it keeps
 * (seed.json beside this file, plus what requests add: users, feedback, play logs, orders).
 * Each answer is the backend's envelope {"code":200,"msg":"...","data":...}. Pay and sign-in are
 * plain: an order stays unpaid unless a test's own call marks it paid.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class VodServer {
    /** One request as a route sees it: its path, its query and form fields, and the caller's session. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new HashMap<>();
        public final String session;
        public final byte[] body;

        Call(String method, String path, String session, byte[] body) {
            this.method = method;
            this.path = path;
            this.session = session;
            this.body = body;
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null ? fallback : value;
        }
    }

    /** Computes a route's answer; an ApiError becomes the envelope's error code and message. */
    public interface Route {
        Object answer(Call call) throws ApiError;
    }

    public static class ApiError extends Exception {
        public final int code;

        public ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public final Gson gson = new Gson();
    public final JsonObject data;
    private final Map<String, Route> routes = new LinkedHashMap<>();
    private final Map<String, Route> rawRoutes = new LinkedHashMap<>();
    private Route fallback;
    private final Map<Call, String> sessions = new HashMap<>();
    private final Map<String, String> signedIn = new HashMap<>();
    private HttpServer server;

    public VodServer() {
        data = seed("seed.json");
        route("api/app/start", call -> data.get("start"));
        route("api/user/login", this::login);
        ContentRoutes.register(this);
        UserRoutes.register(this);
        PayRoutes.register(this);
    }

    private Object login(Call call) throws ApiError {
        String phone = call.param("phone", "");
        for (JsonElement element : data.getAsJsonArray("users")) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("phone").getAsString().equals(phone)
                    && user.get("password").getAsString().equals(call.param("password", null))) {
                String session = java.util.UUID.randomUUID().toString();
                signedIn.put(session, phone);
                setSession(call, session);
                return publicView(user);
            }
        }
        throw new ApiError(401, "wrong phone number or password");
    }

    /** The signed-in caller's stored record; a call without a valid session is refused. */
    public JsonObject currentUser(Call call) throws ApiError {
        String phone = call.session == null ? null : signedIn.get(call.session);
        if (phone != null) {
            for (JsonElement element : data.getAsJsonArray("users")) {
                if (element.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                    return element.getAsJsonObject();
                }
            }
        }
        throw new ApiError(401, "please sign in");
    }

    /** Ends the caller's session: its cookie no longer signs anyone in. */
    public void endSession(Call call) {
        signedIn.remove(call.session);
    }

    /** A user's record as the app sees it: everything but the password. */
    public JsonObject publicView(JsonObject user) {
        JsonObject view = user.deepCopy();
        view.remove("password");
        return view;
    }

    /** Adds a seed file's data to data: its arrays join those of the same name, its other values are added. */
    public void addSeed(String name) {
        for (Map.Entry<String, JsonElement> entry : seed(name).entrySet()) {
            JsonElement kept = data.get(entry.getKey());
            if (kept != null && kept.isJsonArray()) {
                kept.getAsJsonArray().addAll(entry.getValue().getAsJsonArray());
            } else {
                data.add(entry.getKey(), entry.getValue());
            }
        }
    }

    /** Reads a seed file that sits beside this class. */
    public static JsonObject seed(String name) {
        InputStream in = VodServer.class.getResourceAsStream(name);
        return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A path answered in the envelope. */
    public void route(String path, Route route) {
        routes.put("/" + path, route);
    }

    /**
     * A path answered with the route's own text (or bytes) as the whole body; a path ending in "/"
     * answers every path under it that no other route names. A null answer is a 404.
     */
    public void rawRoute(String path, Route route) {
        rawRoutes.put("/" + path, route);
    }

    /** Answers, with its own text as the whole body, a path no route names; its null answer is a 404. */
    public void fallbackRoute(Route route) {
        fallback = route;
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        String session = null;
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("session")) {
                    session = pair[1];
                }
            }
        }
        Call call = new Call(exchange.getRequestMethod(), path, session, body);
        parseFields(exchange.getRequestURI().getRawQuery(), call.params);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseFields(new String(body, StandardCharsets.UTF_8), call.params);
        }
        String answer;
        byte[] file = null;
        int status = 200;
        Route route = routes.get(path);
        Route raw = rawRoutes.get(path);
        for (Map.Entry<String, Route> under : rawRoutes.entrySet()) {
            if (raw == null && route == null && under.getKey().endsWith("/") && path.startsWith(under.getKey())) {
                raw = under.getValue();
            }
        }
        raw = raw == null && route == null ? fallback : raw;
        try {
            Object rawAnswer = raw == null ? null : raw.answer(call);
            file = rawAnswer instanceof byte[] ? (byte[]) rawAnswer : null;
            if (rawAnswer != null) {
                answer = String.valueOf(rawAnswer);
            } else if (route != null) {
                answer = envelope(200, "ok", route.answer(call));
            } else {
                status = 404;
                raw = null;
                answer = envelope(404, "no such path", null);
            }
        } catch (ApiError error) {
            answer = envelope(error.code, error.getMessage(), null);
        } catch (RuntimeException error) {
            status = 500;
            answer = envelope(500, String.valueOf(error), null);
        }
        byte[] bytes = file != null ? file : answer.getBytes(StandardCharsets.UTF_8);
        String rawType = file != null ? "application/octet-stream"
                : answer.startsWith("<") ? "text/html; charset=utf-8" : "text/plain; charset=utf-8";
        exchange.getResponseHeaders().set("Content-Type", raw != null ? rawType : "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        String newSession = sessions.remove(call);
        if (newSession != null) {
            exchange.getResponseHeaders().add("Set-Cookie", "session=" + newSession + "; Path=/");
        }
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Opens a session for the call's answer to hand back as its cookie. */
    public void setSession(Call call, String session) {
        sessions.put(call, session);
    }

    private String envelope(int code, String msg, Object value) {
        JsonObject envelope = new JsonObject();
        envelope.addProperty("code", code);
        envelope.addProperty("msg", msg);
        if (value != null) {
            envelope.add("data", value instanceof JsonElement ? (JsonElement) value : gson.toJsonTree(value));
        }
        return envelope.toString();
    }

    private static void parseFields(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String part : text.split("&")) {
            String[] pair = part.split("=", 2);
            into.put(URLDecoder.decode(pair[0], StandardCharsets.UTF_8),
                    pair.length > 1 ? URLDecoder.decode(pair[1], StandardCharsets.UTF_8) : "");
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        return out.toByteArray();
    }
}
