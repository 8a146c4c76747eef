/*
 * Stand-in for the SDKs' file hosts (APK, plugin, video and template downloads; the real hosts
 * cannot be had here): a small HTTP server on 127.0.0.1 that serves the files a run or a test
 * puts on it, whole or by byte range (206 with Content-Range), answers HEAD, and redirects the
 * paths it is told to. A run can hold a path's answers part-way until it releases them, or cut
 * the next answer part-way (a dropped connection); the server logs the ranges asked for.
 */
package files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class FileServer {
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, String> redirects = new ConcurrentHashMap<>();
    private final Map<String, Integer> holds = new ConcurrentHashMap<>();
    private final Map<String, Integer> cuts = new ConcurrentHashMap<>();
    private final Map<String, List<String>> ranges = new ConcurrentHashMap<>();
    private final AtomicInteger held = new AtomicInteger();
    private volatile CountDownLatch gate = new CountDownLatch(1);
    private HttpServer server;

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        release();
        server.stop(0);
    }

    /** Serves the bytes at the path (no leading slash); returns the file's full address. */
    public String put(String path, byte[] body) {
        files.put("/" + path, body);
        return baseUrl() + path;
    }

    /** Answers the path with a redirect (302) to the given address. */
    public void redirect(String path, String location) {
        redirects.put("/" + path, location);
    }

    /** Sends at most the first `bytes` of each answer to the path, then waits for release(). */
    public void hold(String path, int bytes) {
        holds.put("/" + path, bytes);
    }

    /** Lets every held answer go on; later answers are not held. */
    public void release() {
        holds.clear();
        gate.countDown();
        gate = new CountDownLatch(1);
    }

    /** How many answers have reached their hold. */
    public int heldAnswers() {
        return held.get();
    }

    /** Sends only the first `bytes` of the next answer to the path, then drops the connection. */
    public void cutNext(String path, int bytes) {
        cuts.put("/" + path, bytes);
    }

    /** The Range headers of the GET requests for the path, in order ("" for a whole-file request). */
    public List<String> ranges(String path) {
        return ranges.getOrDefault("/" + path, Collections.emptyList());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.getResponseHeaders().set("Connection", "close");
        String location = redirects.get(path);
        byte[] body = files.get(path);
        if (location != null) {
            exchange.getResponseHeaders().set("Location", location);
            exchange.sendResponseHeaders(302, -1);
            exchange.close();
            return;
        }
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        int from = 0;
        int to = body.length - 1;
        int status = 200;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (!head) {
            ranges.computeIfAbsent(path, key -> Collections.synchronizedList(new ArrayList<>())).add(range == null ? "" : range);
        }
        if (range != null && range.startsWith("bytes=")) {
            String[] bounds = range.substring(6).split("-", 2);
            from = Integer.parseInt(bounds[0].trim());
            if (bounds.length > 1 && !bounds[1].trim().isEmpty()) {
                to = Math.min(to, Integer.parseInt(bounds[1].trim()));
            }
            if (from > to) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + body.length);
                exchange.sendResponseHeaders(416, -1);
                exchange.close();
                return;
            }
            status = 206;
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + body.length);
        }
        exchange.getResponseHeaders().set("Accept-Ranges", "bytes");
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        int length = to - from + 1;
        exchange.getResponseHeaders().set("Content-Length", String.valueOf(length));
        exchange.sendResponseHeaders(status, head ? -1 : length);
        if (!head) {
            Integer cut = cuts.remove(path);
            Integer hold = holds.get(path);
            OutputStream out = exchange.getResponseBody();
            int first = Math.min(length, cut != null ? cut : hold != null ? hold : length);
            out.write(body, from, first);
            out.flush();
            if (cut != null) {
                exchange.close();
                return;
            }
            if (first < length) {
                CountDownLatch waiting = gate;
                held.incrementAndGet();
                try {
                    waiting.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                out.write(body, from + first, length - first);
            }
            out.close();
        }
        exchange.close();
    }
}
