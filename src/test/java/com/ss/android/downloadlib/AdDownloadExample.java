package com.ss.android.downloadlib;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.download.api.model.AdEvent;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.DownloadTask2;
import com.ss.android.socialbase.appdownloader.AppDownloaderTest;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import files.FileServer;

/**
 * The embedding app's part for the com.ss ad download library (README): starts the library with
 * the host's parts (AdHost), shows an ad whose button downloads its app from the file-host
 * stand-in, tells the library the app is installed, clicks the button again to open it, and prints
 * the events the library reported at each step.
 */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadExample {
    static final String PACKAGE = "com.example.sample";

    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FileServer server = new FileServer();
        System.out.println("file host stand-in at " + server.start());
        byte[] apk;
        try (InputStream in = getClass().getResourceAsStream("/com/ss/android/socialbase/sample.apk")) {
            apk = in.readAllBytes();
        }
        String url = server.put("apps/sample.apk", apk);
        AdHost host = AdHost.start(app, new JSONObject());

        DownloadTask2 button = new DownloadTask2(
                new AdDownloadModel.Builder().setAdId(1001).setDownloadUrl(url).setPackageName(PACKAGE).setAppName("Sample app")
                        .setLogExtra("{}").build(),
                new AdDownloadEventConfig.Builder().setClickButtonTag("feed_ad").setRefer("example").build(),
                new AdDownloadController.Builder().setEnableShowComplianceDialog(false).setIsEnableBackDialog(true).build());
        button.handleClick(false);
        // What the system does for the service the app downloader asked to start.
        ServiceController<DownloadService> service = Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        DownloadInfo info = null;
        for (int turn = 0; turn < 300 && (info == null || info.getStatus() != -3); turn++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            info = Downloader.getInstance(app).getDownloadInfoList(url).stream().findFirst().orElse(null);
        }
        System.out.println("downloaded " + new File(info.getTargetFilePath()) + ": " + info.getCurBytes() + " bytes, status " + info.getStatus());
        Thread.sleep(300);
        print("after the download", host);

        // The system installs the app and tells the app downloader, whose host hands it on.
        AdTestBase.install(app, PACKAGE);
        AppDownloaderTest.tellPackageInstalled(app, PACKAGE);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        print("after the install", host);

        shadowOf(app).clearNextStartedActivities();
        button.handleClick(false);
        Intent opened = shadowOf(app).getNextStartedActivity();
        System.out.println("the second click opened " + (opened == null ? null : opened.getComponent() + " " + opened.getPackage()));
        print("after the second click", host);
        service.destroy();
        server.stop();
    }

    private static void print(String when, AdHost host) {
        // Event tags and labels are the library's hidden text: only what the event is about is shown.
        System.out.println("events " + when + ":");
        synchronized (host.events) {
            for (AdEvent event : host.events) {
                System.out.println("  ad " + event.getAdId() + ", " + event.getExtraJson().length() + " fields");
            }
            host.events.clear();
        }
        System.out.println("host told: " + host.actions + ", dialogs " + host.dialogs.size() + ", reports " + host.reports.size());
    }
}
