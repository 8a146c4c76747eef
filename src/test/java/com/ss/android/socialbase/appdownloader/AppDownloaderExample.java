package com.ss.android.socialbase.appdownloader;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ss.android.socialbase.appdownloader.depend.DeleteHandler;
import com.ss.android.socialbase.appdownloader.depend.DownloadCallbackProvider;
import com.ss.android.socialbase.appdownloader.dialog.DefaultDialogFactory;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.exception.BaseException;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import files.FileServer;

/**
 * The embedding app's part for the com.ss app downloader (README): starts the downloader with a
 * plain dialog factory and delete handler, downloads an APK from the file-host stand-in, installs
 * it, tells the downloader the package is installed, and prints what each step gives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppDownloaderExample {
    static final String AUTHORITY = "cn.jaldera.vod.appdownloader.fileprovider";

    /** The host's delete handler: prints what the downloader tells it and stops nothing. */
    static class PrintingDeleteHandler implements DeleteHandler {
        @Override
        public void handleEvent(int downloadId, int eventType, String packageName, int status, long downloadTime) {
            System.out.println("delete handler: event " + eventType + " of download " + downloadId + ", status " + status);
        }

        @Override
        public void onPackageEvent(int downloadId, int eventType, String expectedPackage, String filePackage, String extra) {
            System.out.println("delete handler: download " + downloadId + " holds " + filePackage + ", not " + expectedPackage);
        }

        @Override
        public boolean isIntercepted() {
            return false;
        }

        @Override
        public boolean interceptInstall(int downloadId, boolean byUser) {
            return false;
        }

        @Override
        public void handleDelete(DownloadInfo info) {
            System.out.println("delete handler: " + info.getTitle() + " deleted");
        }

        @Override
        public void handle(Context context, String packageName) {
            System.out.println("delete handler: package " + packageName + " installed");
        }
    }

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

        AppDownloadServiceLocator locator = AppDownloadServiceLocator.getInstance();
        DownloadCallbackProvider callback = new DownloadCallbackProvider() {
            @Override
            public void onDownloadEvent(DownloadInfo info, BaseException exception, int status) {
                System.out.println("download event: " + info.getName() + " status " + status);
            }

            @Override
            public void onInstallEvent(DownloadInfo info, BaseException exception, int code) {
                System.out.println("install event: " + info.getName() + " code " + code);
            }
        };
        locator.initWithCallbacks(app, "VOD", DefaultDialogFactory::new, new PrintingDeleteHandler(), callback);
        // The install reads the FileProvider's authority from here.
        locator.setSavePath(AUTHORITY);

        String folder = new File(app.getFilesDir(), "apps").getPath();
        int id = locator.startDownload(new DownloadRequestBuilder(app, url).name("sample.apk").title("Sample app")
                .packageName("com.example.sample").savePath(folder).showNotification(true));
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        Downloader downloader = Downloader.getInstance(app);
        for (int turn = 0; turn < 300 && downloader.getStatus(id) != -3; turn++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        DownloadInfo info = downloader.getDownloadInfo(id);
        File file = new File(info.getSavePath(), info.getName());
        System.out.println("downloaded " + file + ": " + file.length() + " bytes, status " + info.getStatus()
                + ", package type " + AppInstaller.isApkMimeType(info.getMimeType()));
        // Its texts are named only in hidden text, so each build of the notification stops at its
        // first text (the traces above); the download keeps its notification item all the same.
        System.out.println("notification item kept: " + (DownloadNotificationManager.getInstance().getNotification(id) != null));

        System.out.println("install: " + AppInstaller.installWithListener(app, id, true));
        Intent install = null;
        for (int turn = 0; turn < 100 && install == null; turn++) {
            Thread.sleep(20);
            install = shadowOf(app).getNextStartedActivity();
        }
        System.out.println("installer opened with " + (install == null ? null : install.getData()));

        // What the system tells the app once the package is on the device.
        shadowOf(app.getPackageManager()).installPackage(AppDownloaderTest.packageInfo("com.example.sample", 42));
        AppDownloaderTest.tellPackageInstalled(app, "com.example.sample");
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        server.stop();
    }
}
