package cn.jaldera.vod;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import app.download.ActionHandler;
import app.download.model.DownloadError;
import app.download.model.PlaylistGroup;
import app.download.model.PlaylistTrack;

import cn.jaldera.vod.ui.task.MainActivity3;

import com.google.gson.Gson;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import jaygoo.library.m3u8downloader.service.VideoService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** The developer screens TestMergeActivity2 and MainActivity3 on files and an address the test gives. */
@RunWith(RobolectricTestRunner.class)
public class DeveloperScreensTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private static byte[] text(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void testMergeActivity2MergesTheDownloadItNames() throws Exception {
        Robolectric.buildActivity(TestMergeActivity2.class).setup();
        Intent merge = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(VideoService.class.getName(), merge.getComponent().getClassName());
        File folder = VideoService.onThisDevice(merge.getStringExtra(VideoService.EXTRA_PATH));
        assertTrue(folder.getPath().startsWith(Environment.getExternalStorageDirectory().getPath()));

        folder.mkdirs();
        List<PlaylistTrack> tracks = new ArrayList<>();
        ByteArrayOutputStream whole = new ByteArrayOutputStream();
        for (int i = 0; i < 3; i++) {
            PlaylistTrack track = new PlaylistTrack("http://127.0.0.1/clip/seg" + i + ".ts", 10f);
            tracks.add(track);
            Files.write(new File(folder, track.getFileName()).toPath(), text("clip " + i + ";"));
            whole.write(text("clip " + i + ";"));
        }
        PlaylistGroup group = new PlaylistGroup();
        group.setType("");
        group.setTracks(tracks);
        DownloadError playlist = new DownloadError();
        playlist.setUrl("http://127.0.0.1/clip/index.m3u8");
        playlist.setGroups(Collections.singletonList(group));
        Files.write(new File(folder, ActionHandler.PLAYLIST_FILE).toPath(), text(new Gson().toJson(playlist)));

        Robolectric.buildService(VideoService.class, merge).create().startCommand(0, 1);
        Screens.waitFor(() -> !new File(folder, tracks.get(0).getFileName()).exists());
        File output = ActionHandler.mergedFile(folder, merge.getStringExtra(VideoService.EXTRA_NAME));
        assertArrayEquals(whole.toByteArray(), Files.readAllBytes(output.toPath()));
    }

    @Test
    public void mainActivity3ReadsItsPlaylistThroughTheProxySetting() throws Exception {
        byte[] playlist = text("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10.0,\ns0.ts\n#EXTINF:10.0,\ns1.ts\n#EXTINF:10.0,\ns2.ts\n#EXT-X-ENDLIST\n");
        SSLSocketFactory defaultFactory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        try (LocalProxy proxy = new LocalProxy(temp.newFile("proxy.p12"), playlist)) {
            for (String scheme : Arrays.asList("http", "https")) {
                System.setProperty(scheme + ".proxyHost", "127.0.0.1");
                System.setProperty(scheme + ".proxyPort", String.valueOf(proxy.port()));
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(proxy.clientContext().getSocketFactory());
            HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> true);

            Robolectric.buildActivity(MainActivity3.class).setup();
            Screens.waitFor(() -> ShadowLog.getLogsForTag("MainActivity3").stream().anyMatch(log -> log.msg.startsWith("3 segments")));
            assertFalse(proxy.asked.isEmpty());
        } finally {
            for (String scheme : Arrays.asList("http", "https")) {
                System.clearProperty(scheme + ".proxyHost");
                System.clearProperty(scheme + ".proxyPort");
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(defaultFactory);
            HttpsURLConnection.setDefaultHostnameVerifier(defaultVerifier);
        }
    }

    /**
     * A proxy on 127.0.0.1 that answers every request itself with one body: plain requests
     * directly, CONNECT tunnels with TLS under a certificate of its own, which the test makes the
     * client trust. So nothing leaves this machine whatever address the app asks for.
     */
    static final class LocalProxy implements AutoCloseable {
        private static final String PASSWORD = "stand-in";
        final List<String> asked = Collections.synchronizedList(new ArrayList<>());
        private final ServerSocket server;
        private final SSLContext serverContext;
        private final KeyStore keys;
        private final byte[] body;

        LocalProxy(File keystore, byte[] body) throws Exception {
            this.body = body;
            keystore.delete();
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "proxy", "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=stand-in proxy", "-validity", "2",
                    "-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                    .redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            assertEquals(0, keytool.waitFor());
            keys = KeyStore.getInstance("PKCS12");
            try (java.io.InputStream in = new java.io.FileInputStream(keystore)) {
                keys.load(in, PASSWORD.toCharArray());
            }
            KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keyManagers.init(keys, PASSWORD.toCharArray());
            serverContext = SSLContext.getInstance("TLS");
            serverContext.init(keyManagers.getKeyManagers(), null, null);
            server = new ServerSocket(0, 50, java.net.InetAddress.getByName("127.0.0.1"));
            Thread accept = new Thread(() -> {
                while (!server.isClosed()) {
                    try {
                        Socket socket = server.accept();
                        new Thread(() -> handle(socket)).start();
                    } catch (java.io.IOException e) {
                        return;
                    }
                }
            });
            accept.setDaemon(true);
            accept.start();
        }

        int port() {
            return server.getLocalPort();
        }

        SSLContext clientContext() throws Exception {
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(keys);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, trust.getTrustManagers(), null);
            return context;
        }

        private void handle(Socket socket) {
            try (Socket plain = socket) {
                String request = readHead(plain.getInputStream());
                asked.add(request.split("\r\n")[0]);
                if (request.startsWith("CONNECT ")) {
                    plain.getOutputStream().write(text("HTTP/1.1 200 Connection established\r\n\r\n"));
                    plain.getOutputStream().flush();
                    try (SSLSocket tls = (SSLSocket) serverContext.getSocketFactory().createSocket(plain, "127.0.0.1", plain.getPort(), false)) {
                        tls.setUseClientMode(false);
                        readHead(tls.getInputStream());
                        answer(tls.getOutputStream());
                    }
                } else {
                    answer(plain.getOutputStream());
                }
            } catch (java.io.IOException ignored) {
            }
        }

        private void answer(OutputStream out) throws java.io.IOException {
            out.write(text("HTTP/1.1 200 OK\r\nContent-Type: application/vnd.apple.mpegurl\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n"));
            out.write(body);
            out.flush();
        }

        private static String readHead(java.io.InputStream in) throws java.io.IOException {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            int matched = 0;
            int b;
            while (matched < 4 && (b = in.read()) != -1) {
                head.write(b);
                matched = (b == (matched % 2 == 0 ? '\r' : '\n')) ? matched + 1 : (b == '\r' ? 1 : 0);
            }
            return head.toString(StandardCharsets.ISO_8859_1);
        }

        @Override
        public void close() throws Exception {
            server.close();
        }
    }
}
