package sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import com.bytedance.framwork.core.sdkmonitor.SDKMonitor;
import com.bytedance.pangle.IPluginCallback;
import com.bytedance.pangle.PangleCore;
import com.bytedance.pangle.Zeus;
import com.bytedance.pangle.apk.ApkInfoReader;
import com.bytedance.pangle.apk.PackageIdentity;
import com.bytedance.pangle.download.PluginDownloadBean;
import com.bytedance.pangle.download.PluginDownloadManager;
import com.bytedance.pangle.helper.PluginDirHelper;
import com.bytedance.pangle.service.binder.PluginServiceConnector;
import com.bytedance.pangle.signature.JarSignatureVerifier;
import com.bytedance.sdk.openadsdk.api.b.PayloadEncryptor;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import files.FileServer;

/**
 * The embedding app's part for the pangle plugin framework: starts it with a reporter, queues a
 * signed plugin APK that the file-host stand-in serves, lets the download worker install it,
 * reads its manifest and signature, hosts its service in-process, and encrypts an upload payload.
 */
@RunWith(RobolectricTestRunner.class)
public class PangleExample {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void run() throws Exception {
        FileServer files = new FileServer();
        files.start();
        File apk = PluginApks.sign(PluginApks.build(folder.getRoot(), "com.example.news", 5, Map.of("assets/news.txt", "news".getBytes())), "feedkey");

        PangleCore.Config config = new PangleCore.Config();
        config.reporter = (event, params) -> System.out.println("reporter: " + event + " (" + params.length() + " fields)");
        PangleCore.getInstance().init((Application) RuntimeEnvironment.getApplication(), config);

        PluginDownloadBean bean = new PluginDownloadBean();
        bean.mPackageName = "com.example.news";
        bean.mVersionCode = 5;
        bean.mUrl = files.put("news-5.apk", Files.readAllBytes(apk.toPath()));
        bean.mMd5 = PluginApks.md5(apk);
        PluginDownloadManager.getInstance().pendingList.add(bean);
        PluginDownloadManager.getInstance().startWorker();
        PluginDownloadManager.executor.submit(() -> { }).get(60, TimeUnit.SECONDS); // the worker has installed and reported
        File installed = PluginDirHelper.getInstalledApk("com.example.news", 5);
        PackageIdentity identity = ApkInfoReader.readPackageInfo(installed);
        System.out.println("installed " + identity.packageName + " version " + identity.versionCode + ", signers: "
                + JarSignatureVerifier.readSignatures(installed.getPath()).signatures.length
                + ", monitor sent: " + SDKMonitor.getInstance().sent.size());

        System.out.println("loaded: " + Zeus.loadPlugin("com.example.news"));
        Intent intent = new Intent().setComponent(new ComponentName("com.example.news", FeedService.class.getName()));
        IPluginCallback client = new IPluginCallback() {
            @Override
            public int getId() {
                return 1;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                System.out.println("connected to " + name.getShortClassName() + ": " + service);
            }

            @Override
            public IBinder asBinder() {
                return null;
            }
        };
        PluginServiceConnector.getInstance().bindService(intent, client, 0, "com.example.news");
        PluginServiceConnector.getInstance().unregisterCallback(client);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("service calls: " + FeedService.calls);

        JSONObject payload = new JSONObject().put("event", "show").put("ad_id", 42);
        System.out.println("upload body: " + PayloadEncryptor.toPostBody(payload).length() + " fields, payload "
                + payload.toString().length() + " chars sent as " + PayloadEncryptor.encrypt(payload.toString()).length()
                + " encrypted chars");
        files.stop();
    }
}
