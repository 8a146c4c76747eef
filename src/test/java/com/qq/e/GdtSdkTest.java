package com.qq.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.qq.e.ads.ADActivity;
import com.qq.e.comm.ComponentChecker;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.plugin.PluginPaths;
import com.qq.e.comm.managers.plugin.PluginUpdater;
import com.qq.e.comm.net.NetworkCallBack;
import com.qq.e.comm.net.NetworkClient;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.net.rr.Response;
import com.qq.e.comm.report.ReportSender;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import files.FileServer;
import sdk.GdtExample;
import sdk.PluginApks;
import server.VodServer;

/** The ad SDK shell: its start and launch report, loading an ad, the plugin update's checks, the ad activity. */
@RunWith(RobolectricTestRunner.class)
public class GdtSdkTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final List<VodServer.Call> received = new CopyOnWriteArrayList<>();
    private final VodServer server = GdtExample.sdkServer(received);
    private final FileServer files = new FileServer();
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        NetworkClientImpl.host = server.start();
        files.start();
        GDTADManager.getInstance().initialized = false;
        ReportSender.getInstance().reported = false;
    }

    @After
    public void tearDown() {
        NetworkClientImpl.host = null;
        server.stop();
        files.stop();
    }

    private String loadAd(String placement) throws Exception {
        GdtExample.BannerAd ad = new GdtExample.BannerAd();
        ad.loadAd(app, placement);
        GdtExample.waitFor(() -> ad.outcome.get() != null);
        return ad.outcome.get();
    }

    private void downloadPlugin(String md5, File plugin) throws Exception {
        PM pm = GDTADManager.getInstance().getPM();
        PluginUpdater updater = new PluginUpdater(app, GDTADManager.INIT_EXECUTOR);
        updater.setListener(new PM.PluginListener(pm));
        String url = files.put("plugin.apk", Files.readAllBytes(plugin.toPath()));
        int before = pm.updateFailures;
        NetworkClientImpl.getInstance().submit(new PlainRequest(url, Request.Method.GET, null), NetworkClient.Priority.High,
                updater.new DownloadCallback(md5, 1300));
        GdtExample.waitFor(() -> pm.updateDownloaded || pm.updateFailures > before);
    }

    @Test
    public void theStartSendsOneLaunchReport() throws Exception {
        assertTrue(GDTADManager.getInstance().initWith(app, "demo-app"));
        GdtExample.waitFor(() -> !received.isEmpty());
        assertEquals("POST", received.get(0).method);
        assertTrue(new JSONObject(new String(received.get(0).body)).length() > 0);
        GDTADManager manager = GDTADManager.getInstance();
        ReportSender.getInstance().report(app, null, manager.getPM(), null, manager.getAppStatus(), System.nanoTime());
        Thread.sleep(300);
        assertEquals(1, received.size());
    }

    @Test
    public void loadingAnAdSaysWhyItCannot() throws Exception {
        assertEquals("error 2003", loadAd("banner-1"));
        GDTADManager.getInstance().initWith(app, "demo-app");
        assertEquals("error 2001", loadAd(""));
        assertFalse(ComponentChecker.hasRequiredComponents(app));
        assertEquals("error 4002", loadAd("banner-1"));
        GdtExample.grantManifestPermissions(app);
        assertTrue(ComponentChecker.hasRequiredComponents(app));
        assertEquals("error 200102", loadAd("banner-1"));
    }

    @Test
    public void aPluginWithAnotherDigestIsDropped() throws Exception {
        GDTADManager.getInstance().initWith(app, "demo-app");
        GdtExample.grantManifestPermissions(app);
        File plugin = PluginApks.build(folder.getRoot(), "com.example.adplugin", 1300, Map.of());
        downloadPlugin("0123456789abcdef0123456789abcdef", plugin);
        assertEquals(1, GDTADManager.getInstance().getPM().updateFailures);
        assertFalse(PluginPaths.getPluginFile(app).exists());
        downloadPlugin(PluginApks.md5(plugin), plugin);
        assertTrue(PluginPaths.getPluginFile(app).exists());
        assertEquals("ready: banner banner-1 of demo-app", loadAd("banner-1"));
    }

    @Test
    public void aCallbackExecutorRunsOnlyTheCallback() throws Exception {
        List<Runnable> queued = new CopyOnWriteArrayList<>();
        List<String> bodies = new CopyOnWriteArrayList<>();
        NetworkClientImpl.getInstance().submit(new PlainRequest(NetworkClientImpl.host + "ping", Request.Method.GET, null),
                NetworkClient.Priority.High, new NetworkCallBack() {
                    @Override
                    public void onResponse(Request request, Response response) {
                        try {
                            bodies.add(response.getStringContent());
                        } catch (Exception e) {
                            bodies.add(e.toString());
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        bodies.add(e.toString());
                    }
                }, queued::add);
        GdtExample.waitFor(() -> !queued.isEmpty());
        assertEquals(1, received.size());
        queued.get(0).run();
        assertEquals(List.of("{}"), bodies);
    }

    @Test
    public void theAdActivityWithoutADelegateFinishes() {
        assertTrue(Robolectric.buildActivity(ADActivity.class).setup().get().isFinishing());
    }
}
