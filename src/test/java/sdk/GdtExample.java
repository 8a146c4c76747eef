package sdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.AbstractAD;
import com.qq.e.comm.ComponentChecker;
import com.qq.e.comm.managers.GDTADManager;
import com.qq.e.comm.managers.plugin.PM;
import com.qq.e.comm.managers.plugin.PluginUpdater;
import com.qq.e.comm.net.NetworkClient;
import com.qq.e.comm.net.NetworkClientImpl;
import com.qq.e.comm.net.rr.PlainRequest;
import com.qq.e.comm.net.rr.Request;
import com.qq.e.comm.pi.POFactory;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import files.FileServer;
import server.VodServer;

/**
 * The embedding app's part for the ad SDK shell (qq.e): points its server at the stand-in, starts
 * it (the launch report goes out), checks the declared components, loads an ad before and after
 * the plugin is fetched from the file-host stand-in, and opens the ad activity.
 */
@RunWith(RobolectricTestRunner.class)
public class GdtExample {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The embedding app's ad: it reports what the SDK gives it. */
    public static class BannerAd extends AbstractAD<String> {
        public final AtomicReference<String> outcome = new AtomicReference<>();

        @Override
        public String create(Context context, POFactory poFactory, String appid, String placementId, String uuid) {
            return "banner " + placementId + " of " + appid;
        }

        @Override
        public void onAdReady(String ad) {
            outcome.set("ready: " + ad);
        }

        @Override
        public void onError(int errorCode) {
            outcome.set("error " + errorCode);
        }
    }

    /**
     * The SDK's server: the backend stand-in with a route that keeps each request and answers {}
     * (the answer's field names are hidden in the SDK).
     */
    public static VodServer sdkServer(List<VodServer.Call> received) {
        VodServer server = new VodServer();
        server.rawRoute("", call -> {
            received.add(call);
            return "{}";
        });
        return server;
    }

    public static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** On a device the app holds the permissions its manifest asks for. */
    public static void grantManifestPermissions(Context app) throws Exception {
        shadowOf((android.app.Application) app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_PERMISSIONS).requestedPermissions);
    }

    @Test
    public void run() throws Exception {
        List<VodServer.Call> received = new CopyOnWriteArrayList<>();
        VodServer server = sdkServer(received);
        NetworkClientImpl.host = server.start();
        FileServer files = new FileServer();
        files.start();
        System.out.println("SDK server stand-in at " + server.baseUrl() + ", file host at " + files.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        grantManifestPermissions(app);

        GDTADManager.getInstance().initWith(app, "demo-app");
        waitFor(() -> !received.isEmpty());
        VodServer.Call report = received.get(0);
        System.out.println("launch report: " + report.method + ", " + new JSONObject(new String(report.body)).length() + " fields");
        System.out.println("components declared: " + ComponentChecker.hasRequiredComponents(app));

        BannerAd before = new BannerAd();
        before.loadAd(app, "banner-1");
        waitFor(() -> before.outcome.get() != null);
        System.out.println("ad before the plugin: " + before.outcome.get());

        File plugin = PluginApks.build(folder.getRoot(), "com.example.adplugin", 1300, Map.of());
        String md5 = PluginApks.md5(plugin);
        String url = files.put("plugin-1300.apk", Files.readAllBytes(plugin.toPath()));
        PM pm = GDTADManager.getInstance().getPM();
        pm.update(md5, url);
        PluginUpdater updater = new PluginUpdater(app, GDTADManager.INIT_EXECUTOR);
        updater.setListener(new PM.PluginListener(pm));
        NetworkClientImpl.getInstance().submit(new PlainRequest(url, Request.Method.GET, null), NetworkClient.Priority.High,
                updater.new DownloadCallback(md5, 1300));
        waitFor(() -> pm.updateDownloaded);
        System.out.println("plugin downloaded and checked: " + pm.updateDownloaded);

        BannerAd after = new BannerAd();
        after.loadAd(app, "banner-1");
        waitFor(() -> after.outcome.get() != null);
        System.out.println("ad with the plugin: " + after.outcome.get() + " (plugin revision " + pm.getPluginVersion() + ")");

        ADActivity activity = Robolectric.buildActivity(ADActivity.class).setup().get();
        System.out.println("ad activity without a delegate finishes: " + activity.isFinishing());
        files.stop();
        server.stop();
    }
}
