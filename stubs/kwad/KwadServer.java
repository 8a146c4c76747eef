/*
 * Stand-in for the content-feed ad SDK's hosts (its real servers cannot be had here): a small
 * HTTP server on 127.0.0.1 that answers the SDK's config with its own SdkConfigData model, whose
 * H5 templates it makes at run time and serves from a FileServer beside it, and that keeps what
 * the SDK sends to its report and player-stat sinks (reports come encrypted with the SDK's report
 * cipher and are read back with it). Later areas add their routes with route(path, route).
 */
package kwad;

import com.kwad.sdk.core.crypto.ReportCipherHolder;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import files.FileServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class KwadServer {
    /** Computes the data of an answer from the request's body. */
    public interface Route {
        Object answer(String body) throws Exception;
    }

    /** The template files, served whole or by range. */
    public final FileServer files = new FileServer();
    /** The config the SDK is given: its templates, plus the settings under their keys. */
    public final SdkConfigData config = new SdkConfigData();
    public final JSONObject settings = new JSONObject();
    /** What the report sink received, decrypted, and the player stats posted. */
    public final List<JSONObject> reports = new CopyOnWriteArrayList<>();
    public final List<JSONObject> playerStats = new CopyOnWriteArrayList<>();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private HttpServer server;

    public KwadServer() {
        route("rest/config", body -> {
            JSONObject data = config.toJson();
            for (java.util.Iterator<String> keys = settings.keys(); keys.hasNext(); ) {
                String key = keys.next();
                data.put(key, settings.get(key));
            }
            return data;
        });
        route("rest/log/report", body -> {
            reports.add(new JSONObject(ReportCipherHolder.decrypt(body)));
            return null;
        });
        route("rest/player/stat", body -> {
            playerStats.add(new JSONObject(body));
            return null;
        });
    }

    public void route(String path, Route route) {
        routes.put("/" + path, route);
    }

    public String start() throws IOException {
        files.start();
        config.parseJson(new JSONObject());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return baseUrl();
    }

    /** The address the SDK's base-URL setting takes (no trailing slash). */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        files.stop();
    }

    /**
     * Makes an H5 template page, serves it, and returns its config: its address and the first
     * ten hex digits of its MD5, as the SDK checks them.
     */
    public SdkConfigData.TemplateConfig template(String name, String page) throws Exception {
        byte[] bytes = page.getBytes(StandardCharsets.UTF_8);
        SdkConfigData.TemplateConfig template = new SdkConfigData.TemplateConfig();
        template.h5Url = files.put("templates/" + name, bytes);
        template.h5Version = "1";
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            md5.append(String.format("%02x", b));
        }
        template.h5Checksum = md5.substring(0, 10);
        return template;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Route route = routes.get(exchange.getRequestURI().getPath());
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        int status = 200;
        String answer;
        try {
            if (route == null) {
                status = 404;
                answer = new JSONObject().put("result", 0).put("errorMsg", "no such path").toString();
            } else {
                answer = new JSONObject().put("result", 1).putOpt("data", route.answer(body)).toString();
            }
        } catch (Exception error) {
            status = 400;
            answer = "{\"result\":0,\"errorMsg\":" + JSONObject.quote(String.valueOf(error)) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }
}
