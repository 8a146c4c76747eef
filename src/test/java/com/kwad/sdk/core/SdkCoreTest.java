package com.kwad.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.kwad.sdk.AdsTestSupport;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.ScreenUtil;
import com.kwad.sdk.core.config.ConfigManager;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.config.item.IntConfigItem;
import com.kwad.sdk.core.crypto.FallbackReportCipher;
import com.kwad.sdk.core.crypto.ParamSigner;
import com.kwad.sdk.core.crypto.ReportCipherHolder;
import com.kwad.sdk.core.diskcache.manager.CacheDownloader;
import com.kwad.sdk.core.diskcache.manager.DiskCacheConfig;
import com.kwad.sdk.core.diskcache.manager.DiskCacheManager;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.network.HttpResult;
import com.kwad.sdk.core.network.kwai.HttpUrlConnectionUtils;
import com.kwad.sdk.core.network.kwai.OkHttpUtils;
import com.kwad.sdk.core.network.metrics.NetworkTimer;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.request.model.TaskStat;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.response.model.SdkConfigData;
import com.kwad.sdk.core.stat.TaskStatStore;
import com.kwad.sdk.core.video.kwai.kwai.PlayerStatItem;
import com.kwad.sdk.core.video.kwai.kwai.PlayerStatRequest;
import com.kwad.sdk.crash.handler.CrashHandler;
import com.kwad.sdk.crash.model.message.ExceptionMessage;
import com.kwad.sdk.crash.model.message.JavaExceptionMessage;
import com.kwad.sdk.crash.report.DefaultFileReporter;
import com.kwad.sdk.crash.report.ReportCallback;
import com.kwad.sdk.crash.utils.CrashUtils;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kwad.KwadServer;
import okhttp3.ConnectionSpec;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import vendor.security.sign.Signer;

/**
 * The SDK core's jobs against the SDK's stand-in hosts, as the embedding app starts them.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    private Application app;
    private KwadServer server;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = AdsTestSupport.startSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void sdkStartKeepsTheAppButStopsAtTheConfigTableBeforeCrashReporting() {
        assertEquals(app, KsAdSDKImpl.get().getContext());
        assertFalse(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
    }

    @Test
    public void configStoreKeepsTheServersSettingsAndTemplateUpdateStopsAtTheTable() throws Exception {
        IntConfigItem pageSize = new IntConfigItem("sdk.test.pageSize", 10);
        server.settings.put("sdk.test.pageSize", 30);
        server.config.templateConfig = server.template("main.html", "<html>feed</html>");
        HttpResult answer = HttpUrlConnectionUtils.get(ScreenUtil.baseUrl + "/rest/config", null);
        JSONObject data = new JSONObject(answer.data).getJSONObject("data");
        ConfigManager.loadFromJson(data);
        assertEquals(30, (int) pageSize.getValue());
        assertTrue(ConfigManager.save(app));
        pageSize.setValue(10);
        ConfigManager.load(app);
        assertEquals(30, (int) pageSize.getValue());

        SdkConfigData config = new SdkConfigData();
        config.parseJson(data);
        assertEquals(server.config.templateConfig.h5Url, config.templateConfig.h5Url);
        try {
            ConfigManager2.updateTemplateConfigs(app, config);
            throw new AssertionError("the template update ran past the empty table");
        } catch (ArrayIndexOutOfBoundsException stop) {
            assertEquals(null, ConfigManager2.getMainTemplateConfig());
        }
    }

    @Test
    public void diskCacheDownloadsAFileAndKeepsObjects() throws Exception {
        byte[] page = "<html>cached</html>".getBytes("UTF-8");
        String url = server.files.put("templates/cached.html", page);
        DiskCacheManager cache = DiskCacheManager.getInstance();
        cache.init(new DiskCacheConfig.Builder(app).setDirectory(new File(app.getCacheDir(), "test_cache")).build());
        assertTrue(cache.download(url, new CacheDownloader.Result()));
        assertEquals(new String(page, "UTF-8"), new String(Files.readAllBytes(cache.getFile(url).toPath()), "UTF-8"));
        CacheDownloader.Result missing = new CacheDownloader.Result();
        assertFalse(cache.download(server.files.baseUrl() + "none.html", missing));
        assertTrue(missing.message != null);

        cache.put("list", new java.util.ArrayList<>(Arrays.asList("a", "b")));
        assertEquals(Arrays.asList("a", "b"), cache.get("list"));
        assertTrue(cache.remove("list"));
        assertEquals(null, cache.get("list"));
    }

    @Test
    public void httpHelpersReportFailuresAsErrorCodes() throws Exception {
        OkHttpUtils.client = OkHttpUtils.client.newBuilder()
                .connectionSpecs(Arrays.asList(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT)).build();
        HttpResult viaOkHttp = OkHttpUtils.get(ScreenUtil.baseUrl + "/nowhere", null);
        assertEquals(404, viaOkHttp.code);
        assertEquals(0, new JSONObject(viaOkHttp.data).getInt("result"));

        String closed = ScreenUtil.baseUrl;
        server.stop();
        assertEquals(ErrorCode.NETWORK_ERROR.errorCode, HttpUrlConnectionUtils.get(closed + "/rest/config", null).code);
        assertEquals(ErrorCode.NETWORK_ERROR.errorCode, OkHttpUtils.get(closed + "/rest/config", null).code);
        server.start();
    }

    @Test
    public void reportsGoOutEncryptedAndSignedAndTheReportHostReadsThemBack() throws Exception {
        String encrypted = ReportCipherHolder.encrypt("{\"a\":1}");
        assertNotEquals("{\"a\":1}", encrypted);
        assertEquals("{\"a\":1}", ReportCipherHolder.decrypt(encrypted));
        FallbackReportCipher rsa = new FallbackReportCipher();
        assertEquals("{\"b\":2}", rsa.decrypt(rsa.encrypt("{\"b\":2}")));

        Map<String, String> params = new HashMap<>();
        ParamSigner.addSignature("/rest/log/report", params, "body");
        assertEquals(1, params.size());
        assertEquals(Signer.sign(app, ParamSigner.buildSignString("/rest/log/report", new HashMap<>(), "body")),
                params.values().iterator().next());

        AdReporter.reportTemplateError("http://127.0.0.1/t.html", "1");
        NetworkTimer timer = new NetworkTimer();
        timer.setRequestInfo("http://127.0.0.1/api", null);
        timer.markStart();
        timer.report();
        AdsTestSupport.idleUntil(() -> server.reports.size() >= 2);
        JSONObject templateError = find(server.reports, "templateError");
        assertEquals("http://127.0.0.1/t.html", templateError.getString("url"));
        assertEquals("http://127.0.0.1/api", find(server.reports, "networkMetrics").getString("url"));
    }

    @Test
    public void httpHelperReadsLongChineseTextWhole() throws Exception {
        String text = String.join("", Collections.nCopies(400, "\u89c6\u9891"));
        assertEquals(text, HttpUrlConnectionUtils.get(server.files.put("texts/long.txt", text.getBytes("UTF-8")), null).data);
    }

    @Test
    public void playerStatsAreUploadedToTheStatHost() throws Exception {
        PlayerStatRequest request = new PlayerStatRequest(Collections.singletonList(
                new PlayerStatItem("http://127.0.0.1/video.mp4", "detail")));
        HttpResult answer = HttpUrlConnectionUtils.postJson(request.getUrl(), request.getHeader(), request.getBody());
        assertEquals(200, answer.code);
        assertTrue(server.playerStats.get(0).toString().contains("http:\\/\\/127.0.0.1\\/video.mp4"));
    }

    @Test
    public void shownTemplatesAreCountedPerStyleAndTaskType() {
        TaskStatStore.clearTaskStats();
        TaskStatStore store = TaskStatStore.getInstance();
        store.onTemplateShown(template(3));
        store.onTemplateShown(template(3));
        store.onTemplateShown(template(5));
        List<TaskStat> stats = TaskStatStore.loadTaskStats();
        assertEquals(2, stats.size());
        assertEquals(3, stats.get(0).taskType);
        assertEquals(2, stats.get(0).count);
        assertEquals(1, stats.get(1).count);
    }

    @Test
    public void countersOfAnEarlierDayAreCleared() {
        TaskStatStore.clearTaskStats();
        SimpleDateFormat day = TaskStatStore.dateFormat;
        // Days a millisecond long: once the clock has moved on, the saved counters are of an earlier one.
        TaskStatStore.dateFormat = new SimpleDateFormat("HH:mm:ss.SSS");
        try {
            TaskStatStore.getInstance().onTemplateShown(template(3));
            long saved = System.currentTimeMillis();
            while (System.currentTimeMillis() == saved) {
                Thread.onSpinWait();
            }
            assertTrue(TaskStatStore.loadTaskStats().isEmpty());
        } finally {
            TaskStatStore.dateFormat = day;
        }
    }

    @Test
    public void aSavedCrashIsReportedWithEverythingItHeld() throws Exception {
        ExceptionMessage saved = new JavaExceptionMessage();
        saved.mLogUUID = "crash-1";
        saved.mCrashDetail = "java.lang.IllegalStateException: boom";
        CrashUtils.fillMessage(new IllegalStateException("boom"), saved, app);
        saved.mType = 1;
        saved.mCustomMsg.put("appVersion", "2.3");
        File file = new File(app.getCacheDir(), "crash-1.jexception");
        CrashUtils.writeFile(file, saved.toJson().toString());
        List<ExceptionMessage> sent = new java.util.ArrayList<>();
        DefaultFileReporter reporter = new DefaultFileReporter();
        reporter.setCallback(new ReportCallback() {
            @Override
            public void onEvent(String tag, String message) {
            }

            @Override
            public void onError(String tag, String message) {
            }

            @Override
            public void onMessage(ExceptionMessage message) {
                sent.add(message);
            }
        });
        reporter.reportFile(file);
        assertEquals(saved.toString(), sent.get(0).toString());
        assertFalse(file.exists());
    }

    private static AdTemplate template(int taskType) {
        AdTemplate template = new AdTemplate();
        AdInfo info = new AdInfo();
        info.adBaseInfo = new AdInfo.AdBaseInfo();
        info.adBaseInfo.taskType = taskType;
        template.adInfoList = Collections.singletonList(info);
        return template;
    }

    private static JSONObject find(List<JSONObject> reports, String action) {
        for (JSONObject report : reports) {
            if (action.equals(report.optString("action"))) {
                return report;
            }
        }
        throw new AssertionError("no " + action + " report");
    }
}
