package com.ss.android.downloadlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import androidx.core.content.FileProvider;

import com.ss.android.download.api.model.AdEvent;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.DownloadTask2;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import files.FileServer;

/** What the ad download library's tests share: the app, the file-host stand-in, the host's ads and the system's parts. */
abstract class AdTestBase {
    static final String PACKAGE = "com.example.sample";

    Application app;
    FileServer server;
    byte[] apk;
    ServiceController<DownloadService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new FileServer();
        server.start();
        try (InputStream in = getClass().getResourceAsStream("/com/ss/android/socialbase/sample.apk")) {
            apk = in.readAllBytes();
        }
    }

    /** What the run leaves in the process goes with its app: the download service, the engine's notifier, the provider's folders. */
    @After
    public void tearDown() throws Exception {
        server.stop();
        if (service != null) {
            service.destroy();
        }
        AppContextProvider.setMonitorNotifier(null);
        clearFileProviderFolders();
    }

    /** The host's ad with its button; the button's click starts the download, and the system starts the download service. */
    DownloadTask2 clickToDownload(long adId, String url, String mimeType, AdDownloadController controller) {
        DownloadTask2 button = new DownloadTask2(new AdDownloadModel.Builder().setAdId(adId).setDownloadUrl(url).setPackageName(PACKAGE)
                .setAppName("Sample app").setMimeType(mimeType).setLogExtra("{}").build(),
                new AdDownloadEventConfig.Builder().setClickButtonTag("feed_ad").build(), controller);
        button.handleClick(false);
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null && DownloadService.class.getName().equals(started.getComponent().getClassName())) {
            service = Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        }
        return button;
    }

    static AdDownloadController noComplianceDialog() {
        return new AdDownloadController.Builder().setEnableShowComplianceDialog(false).build();
    }

    DownloadInfo download(String url) {
        List<DownloadInfo> infos = Downloader.getInstance(app).getDownloadInfoList(url);
        return infos.isEmpty() ? null : infos.get(0);
    }

    static AdDownloadInfo ad(long adId) {
        return DownloadModelManager.getInstance().getAdModel(adId);
    }

    static boolean hasValue(JSONObject json, Object value) {
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            if (String.valueOf(value).equals(String.valueOf(json.opt(keys.next())))) {
                return true;
            }
        }
        return false;
    }

    static List<AdEvent> eventsOf(AdHost host, long adId) {
        List<AdEvent> found = new ArrayList<>();
        synchronized (host.events) {
            for (AdEvent event : host.events) {
                if (event.getAdId() == adId) {
                    found.add(event);
                }
            }
        }
        return found;
    }

    /** The app as the system installs it, with its launcher activity. */
    static void install(Application app, String packageName) {
        PackageInfo installed = new PackageInfo();
        installed.packageName = packageName;
        installed.versionCode = 42;
        installed.applicationInfo = new ApplicationInfo();
        installed.applicationInfo.packageName = packageName;
        installed.applicationInfo.nonLocalizedLabel = "Sample app";
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);
    }

    /** Settings whose every number is the same, so the library's own switches are answered without naming them. */
    static JSONObject everyKeyIs(int value) {
        return new JSONObject() {
            @Override
            public int optInt(String name, int fallback) {
                return value;
            }
        };
    }

    /** The app downloader's FileProvider, for this run's app (the provider keeps the folders it was made with). */
    void fileProvider() throws Exception {
        clearFileProviderFolders();
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager()
                .resolveContentProvider("cn.jaldera.vod.appdownloader.fileprovider", PackageManager.GET_META_DATA));
    }

    static void clearFileProviderFolders() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    Intent nextStartedActivity() {
        return shadowOf(app).getNextStartedActivity();
    }

}
