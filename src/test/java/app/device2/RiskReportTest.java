package app.device2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The risk collector's report and its HTTP client, against a server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class RiskReportTest {
    private Application app;
    private HttpServer server;
    private final List<String> cookies = new ArrayList<>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/risk", exchange -> {
            cookies.add(exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] body = readAll(exchange.getRequestBody());
            received.write(body);
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gzip = new GZIPOutputStream(zipped)) {
                gzip.write(("{\"got\":" + body.length + "}").getBytes(StandardCharsets.UTF_8));
            }
            exchange.getResponseHeaders().add("Content-Encoding", "gzip");
            exchange.sendResponseHeaders(200, zipped.size());
            try (OutputStream out = exchange.getResponseBody()) {
                zipped.writeTo(out);
            }
        });
        server.createContext("/file", exchange -> {
            byte[] data = "risk-config-v2".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, data.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(data);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static List<Object> values(JSONObject json) throws Exception {
        List<Object> values = new ArrayList<>();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            values.add(json.get(keys.next()));
        }
        return values;
    }

    @Test
    public void reportCarriesTheEventAndTheDeviceValues() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
        DeviceUtils.appId = "app-77";
        JSONObject json = new DeviceReport("launch", "{\"cold\":true}").collectDeviceInfo(app);
        List<Object> values = values(json);
        assertTrue(values.contains("launch"));
        assertTrue(values.contains("{\"cold\":true}"));
        assertTrue(values.contains("a1b2c3d4"));
        assertTrue(values.contains(app.getPackageName()));
        assertTrue(values.contains("app-77"));
    }

    @Test
    public void postSendsTheBodyWithTheAppQueryAndUnpacksAGzipAnswer() throws Exception {
        byte[] body = "payload-123".getBytes(StandardCharsets.UTF_8);
        String answer = new HttpFetcher(app, null).post(base() + "/risk", body);
        assertEquals("{\"got\":11}", answer);
        assertArrayEquals(body, received.toByteArray());
        assertEquals(DeviceUtils.buildQueryString(app), cookies.get(0));
    }

    @Test
    public void downloadSavesTheFile() throws Exception {
        File target = new File(app.getCacheDir(), "risk.cfg");
        assertTrue(new HttpFetcher(app, null).download(base() + "/file", target));
        assertEquals("risk-config-v2", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void proxyInfoIsTheJvmProxySetting() throws Exception {
        assertNull(NetworkUtil.getProxyInfo(app));
        System.setProperty("http.proxyHost", "10.1.2.3");
        System.setProperty("http.proxyPort", "8888");
        List<Object> values = values(NetworkUtil.getProxyInfo(app));
        assertTrue(values.contains("10.1.2.3"));
        assertTrue(values.contains(8888));
    }
}
