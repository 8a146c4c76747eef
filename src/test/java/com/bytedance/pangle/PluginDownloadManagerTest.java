package com.bytedance.pangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.bytedance.pangle.download.PluginDownloadBean;
import com.bytedance.pangle.download.PluginDownloadManager;
import com.bytedance.pangle.plugin.PluginManager;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import files.FileServer;
import sdk.PluginApks;

/** The download worker: queued plugins are fetched and installed; those that fail wait for the retry timeout. */
@RunWith(RobolectricTestRunner.class)
public class PluginDownloadManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final FileServer files = new FileServer();
    private final PluginDownloadManager manager = PluginDownloadManager.getInstance();

    @Before
    public void setUp() throws Exception {
        files.start();
        PangleCore.getInstance().init((Application) RuntimeEnvironment.getApplication(), new PangleCore.Config());
        PluginManager.getInstance().plugins.clear();
    }

    @After
    public void tearDown() {
        files.stop();
    }

    private PluginDownloadBean bean(String url, String md5) {
        PluginDownloadBean bean = new PluginDownloadBean();
        bean.mPackageName = "com.example.feed";
        bean.mVersionCode = 5;
        bean.mUrl = url;
        bean.mMd5 = md5;
        return bean;
    }

    private void runWorker() throws Exception {
        manager.startWorker();
        PluginDownloadManager.executor.submit(() -> { }).get(60, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aQueuedPluginIsInstalled() throws Exception {
        File apk = PluginApks.sign(PluginApks.build(folder.getRoot(), "com.example.feed", 5, Map.of()), "k1");
        manager.pendingList.add(bean(files.put("feed.apk", Files.readAllBytes(apk.toPath())), PluginApks.md5(apk)));
        runWorker();
        assertTrue(Zeus.getPlugin("com.example.feed").isVersionInstalled(5));
        assertTrue(manager.retryList.isEmpty());
    }

    @Test
    public void aFailedFetchIsRetriedAfterTheTimeout() throws Exception {
        File apk = PluginApks.sign(PluginApks.build(folder.getRoot(), "com.example.feed", 5, Map.of()), "k1");
        String url = files.baseUrl() + "later.apk";
        manager.pendingList.add(bean(url, PluginApks.md5(apk)));
        runWorker();
        assertFalse(Zeus.getPlugin("com.example.feed").isVersionInstalled(5));
        assertEquals(1, manager.retryList.size());
        files.put("later.apk", Files.readAllBytes(apk.toPath()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(30));
        PluginDownloadManager.executor.submit(() -> { }).get(60, TimeUnit.SECONDS);
        assertTrue(Zeus.getPlugin("com.example.feed").isVersionInstalled(5));
    }

    @Test
    public void anUpdateWithOtherSignersIsRefused() throws Exception {
        File first = PluginApks.sign(PluginApks.build(folder.newFolder(), "com.example.feed", 5, Map.of()), "k1");
        assertTrue(PluginManager.getInstance().install(first));
        File other = PluginApks.sign(PluginApks.build(folder.newFolder(), "com.example.feed", 6, Map.of()), "k2");
        assertFalse(PluginManager.getInstance().install(other));
        assertTrue(Zeus.getPlugin("com.example.feed").isVersionInstalled(5));
    }

    @Test
    public void theInstallReportCarriesTheInstalledVersion() throws Exception {
        List<JSONObject> reports = new ArrayList<>();
        PangleCore.getInstance().config.reporter = (event, params) -> reports.add(params);
        assertTrue(PluginManager.getInstance().install(PluginApks.sign(PluginApks.build(folder.getRoot(), "com.example.feed", 7, Map.of()), "k1")));
        // the version field (its key is hidden) holds the installed version as text
        assertTrue(reports.get(0).toString().contains(":\"7\""));
    }
}
