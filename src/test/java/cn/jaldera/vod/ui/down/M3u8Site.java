package cn.jaldera.vod.ui.down;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A small video site on 127.0.0.1 for the download tests: it serves the files a test puts on it
 * (playlists, keys, segments) and answers 404 for anything else. A path can be held back until
 * the test opens it, to look at a download half-way. It records the paths asked for.
 */
public final class M3u8Site {
    /** The key file: 16 raw bytes, a line break, a zero and high bytes among them. */
    public static final byte[] KEY = {10, 0, -1, 32, 13, 127, -128, 49, 50, 10, -61, 40, 9, 0, -2, 10};

    private final HttpServer server;
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final Map<String, CountDownLatch> gates = new ConcurrentHashMap<>();
    public final List<String> requests = java.util.Collections.synchronizedList(new ArrayList<>());

    public M3u8Site() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path);
            CountDownLatch gate = gates.get(path);
            if (gate != null) {
                try {
                    gate.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            byte[] body = files.get(path);
            if (body == null) {
                exchange.sendResponseHeaders(404, -1);
            } else {
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
            exchange.close();
        });
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    public void put(String path, byte[] body) {
        files.put(path, body);
    }

    public void put(String path, String body) {
        put(path, body.getBytes(StandardCharsets.UTF_8));
    }

    public void remove(String path) {
        files.remove(path);
    }

    /** Holds requests for path until open(path). */
    public void hold(String path) {
        gates.put(path, new CountDownLatch(1));
    }

    public void open(String path) {
        CountDownLatch gate = gates.remove(path);
        if (gate != null) {
            gate.countDown();
        }
    }

    public void stop() {
        for (CountDownLatch gate : gates.values()) {
            gate.countDown();
        }
        server.stop(0);
    }

    /** Puts DIR/index.m3u8 with the segments, all plain or all encrypted; returns the plain video. */
    public byte[] putVideo(String dir, boolean encrypted, String... segments) throws Exception {
        return putVideo(dir, 0, encrypted ? 0 : segments.length, null, segments);
    }

    /**
     * Puts DIR/index.m3u8 with the segments from media sequence FIRST; those from index KEYED on
     * follow a key line (DIR/key.key) and are AES-128 encrypted with its IV (hex) or, when it
     * gives none, with their media sequence number. Returns the plain bytes of the whole video.
     */
    public byte[] putVideo(String dir, int first, int keyed, String iv, String... segments) throws Exception {
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:10\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        put(dir + "/key.key", KEY);
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (int i = 0; i < segments.length; i++) {
            if (i == keyed) {
                playlist.append("#EXT-X-KEY:METHOD=AES-128,URI=\"key.key\"").append(iv == null ? "" : ",IV=0x" + iv).append('\n');
            }
            byte[] plain = segments[i].getBytes(StandardCharsets.UTF_8);
            whole.write(plain);
            put(dir + "/seg" + i + ".ts", i < keyed ? plain : encrypt(plain, iv != null ? iv : String.format("%032x", first + i)));
            playlist.append("#EXTINF:10.0,\nseg").append(i).append(".ts\n");
        }
        playlist.append("#EXT-X-ENDLIST\n");
        put(dir + "/index.m3u8", playlist.toString());
        return whole.toByteArray();
    }

    public static byte[] encrypt(byte[] plain, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(java.util.HexFormat.of().parseHex(iv)));
        return cipher.doFinal(plain);
    }
}
