package com.ss.android.socialbase.appdownloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.OpenableColumns;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.ss.android.socialbase.appdownloader.depend.DeleteHandler;
import com.ss.android.socialbase.appdownloader.dialog.DefaultDialogFactory;
import com.ss.android.socialbase.downloader.downloader.DownloadService;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationManager;
import com.ss.android.socialbase.downloader.notification.DownloadNotificationService;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;

import files.FileServer;

/** The app downloader's jobs, run as the embedding app runs them, against the file-host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloaderTest {
    private Application app;
    private FileServer server;
    private byte[] apk;
    private final List<String> told = new ArrayList<>();

    /** The host's delete handler: keeps what it is told. */
    private final DeleteHandler handler = new DeleteHandler() {
        @Override
        public void handleEvent(int downloadId, int eventType, String packageName, int status, long downloadTime) {
            told.add("event " + eventType);
        }

        @Override
        public void onPackageEvent(int downloadId, int eventType, String expectedPackage, String filePackage, String extra) {
            told.add("package " + filePackage);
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
            told.add("deleted");
        }

        @Override
        public void handle(Context context, String packageName) {
            told.add("installed " + packageName);
        }
    };

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new FileServer();
        server.start();
        try (InputStream in = getClass().getResourceAsStream("/com/ss/android/socialbase/sample.apk")) {
            apk = in.readAllBytes();
        }
        // Each test's app is a new process for the downloader.
        AppDownloadServiceLocator.initialized = false;
        AppDownloadServiceLocator.receiverRegistered = false;
        AppDownloadServiceLocator.getInstance().initWithCallbacks(app, "VOD", DefaultDialogFactory::new, handler, null);
        AppDownloadServiceLocator.getInstance().setSavePath(AppDownloaderExample.AUTHORITY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public static PackageInfo packageInfo(String packageName, int versionCode) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        return info;
    }

    /**
     * What the system tells the app once the package is installed or replaced: each action the
     * downloader's receiver registered with a data scheme (its own filter names them) goes to it.
     */
    public static void tellPackageInstalled(Context context, String packageName) {
        for (ShadowApplication.Wrapper wrapper : shadowOf((Application) context.getApplicationContext()).getRegisteredReceivers()) {
            IntentFilter filter = wrapper.getIntentFilter();
            if (wrapper.getBroadcastReceiver() instanceof DownloadReceiver && filter.countDataSchemes() > 0) {
                for (int i = 0; i < filter.countActions(); i++) {
                    Uri data = Uri.fromParts(filter.getDataScheme(0), packageName, null);
                    wrapper.getBroadcastReceiver().onReceive(context, new Intent(filter.getAction(i), data));
                }
            }
        }
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 500 && !met; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            met = condition.getAsBoolean();
        }
        assertTrue("condition not met in time", met);
    }

    /** Starts the APK's download as the host does, and the download service as the system does. */
    private int download(String path) {
        String url = server.put(path, apk);
        String folder = new File(app.getFilesDir(), "apps").getPath();
        int id = AppDownloadServiceLocator.getInstance().startDownload(new DownloadRequestBuilder(app, url)
                .name(new File(path).getName()).title("Sample app").packageName("com.example.sample").savePath(folder)
                .showNotification(true));
        Intent started = shadowOf(app).getNextStartedService();
        if (started != null && DownloadService.class.getName().equals(started.getComponent().getClassName())) {
            Robolectric.buildService(DownloadService.class, started).create().startCommand(0, 1);
        }
        return id;
    }

    private DownloadInfo info(int id) {
        return Downloader.getInstance(app).getDownloadInfo(id);
    }

    @Test
    public void startsAnApkDownloadWithItsNotification() throws Exception {
        int id = download("apps/first.apk");
        waitFor(() -> info(id).getStatus() == -3);
        DownloadInfo info = info(id);
        assertArrayEquals(apk, Files.readAllBytes(new File(info.getSavePath(), info.getName()).toPath()));
        assertTrue(AppInstaller.isApkMimeType(info.getMimeType()));
        assertEquals("Sample app", info.getTitle());
        assertNotNull(DownloadNotificationManager.getInstance().getNotification(id));
    }

    @Test
    public void notificationsArePostedThrottledUpdatedAndCancelled() throws Exception {
        NotificationManager system = app.getSystemService(NotificationManager.class);
        system.createNotificationChannel(new NotificationChannel("downloads", "Downloads", NotificationManager.IMPORTANCE_LOW));
        ServiceController<DownloadNotificationService> service = Robolectric.buildService(DownloadNotificationService.class).create();
        DownloadNotificationManager manager = DownloadNotificationManager.getInstance();
        int id = 4242;
        shadowOf(app).clearStartedServices();
        manager.postNotification(id, 4, notification("progress"));
        manager.postNotification(id, 4, notification("progress again"));
        assertNotNull(shadowOf(app).getNextStartedService());
        assertNull("a second progress post within a second is dropped", shadowOf(app).getNextStartedService());

        manager.postNotification(id, -1, notification("failed"));
        service.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        waitFor(() -> shown(system, id, "failed"));
        manager.postNotification(id, -1, notification("failed again"));
        service.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        waitFor(() -> shown(system, id, "failed again"));

        manager.cancelNotification(id);
        service.get().onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
        waitFor(() -> shadowOf(system).getNotification(id) == null);
        service.destroy();
    }

    private Notification notification(String text) {
        return new NotificationCompat.Builder(app, "downloads").setSmallIcon(NotificationViewIds.getDownloadingIconRes())
                .setContentTitle(text).build();
    }

    private static boolean shown(NotificationManager system, int id, String title) {
        Notification notification = shadowOf(system).getNotification(id);
        return notification != null && title.equals(notification.extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void aNotificationClickPausesTheDownloadAndTheNextResumesIt() throws Exception {
        server.hold("apps/clicked.apk", 100);
        int id = download("apps/clicked.apk");
        waitFor(() -> server.heldAnswers() > 0);
        DownloadHandlerService.dispatchStatusAction(app, info(id), handler, null);
        waitFor(() -> info(id).getStatus() == -2);
        server.release();
        DownloadHandlerService.dispatchStatusAction(app, info(id), handler, null);
        waitFor(() -> info(id).getStatus() == -3);
        assertEquals(List.of("event 5", "event 6"), told);
        DownloadInfo info = info(id);
        assertArrayEquals(apk, Files.readAllBytes(new File(info.getSavePath(), info.getName()).toPath()));
    }

    /**
     * Settings with a retry config whose every number is 1 (retry once, after a second, through the
     * job service), so the config's own keys are answered without naming them.
     */
    private static JSONObject retriedThroughTheJobService() {
        JSONObject everyNumberIsOne = new JSONObject() {
            @Override
            public int optInt(String name, int fallback) {
                return 1;
            }
        };
        return new JSONObject() {
            @Override
            public JSONObject optJSONObject(String name) {
                return everyNumberIsOne;
            }
        };
    }

    @Test
    public void aFailedDownloadIsRetriedByTheJobService() throws Exception {
        String url = server.put("apps/retried.apk", apk);
        server.cutNext("apps/retried.apk", 100);
        int id = AppDownloadServiceLocator.getInstance().startDownload(new DownloadRequestBuilder(app, url)
                .name("retried.apk").savePath(new File(app.getFilesDir(), "apps").getPath())
                .downloadSetting(retriedThroughTheJobService()));
        Robolectric.buildService(DownloadService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        waitFor(() -> info(id).getStatus() == -1);
        JobScheduler scheduler = app.getSystemService(JobScheduler.class);
        waitFor(() -> scheduler.getPendingJob(id) != null);
        assertEquals(RetryJobSchedulerService.class.getName(), scheduler.getPendingJob(id).getService().getClassName());

        // The system runs the job once its network is there.
        RetryJobSchedulerService service = Robolectric.buildService(RetryJobSchedulerService.class).create().get();
        assertFalse(service.onStartJob(new JobParameters(null, null, id, null, null, null, 0, false, false, false, null, null, null)));
        waitFor(() -> info(id).getStatus() == -3);
        DownloadInfo info = info(id);
        assertArrayEquals(apk, Files.readAllBytes(new File(info.getSavePath(), info.getName()).toPath()));
    }

    @Test
    public void theInstallOpensTheInstallerOnTheFileThroughTheFileProvider() throws Exception {
        Robolectric.buildContentProvider(FileProvider.class).create(app.getPackageManager()
                .resolveContentProvider(AppDownloaderExample.AUTHORITY, PackageManager.GET_META_DATA));
        int id = download("apps/installed.apk");
        waitFor(() -> info(id).getStatus() == -3);
        assertEquals(1, AppInstaller.installWithListener(app, id, true));
        Intent[] install = new Intent[1];
        waitFor(() -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        Uri uri = install[0].getData();
        assertEquals("content", uri.getScheme());
        assertEquals(AppDownloaderExample.AUTHORITY, uri.getAuthority());
        assertTrue(AppInstaller.isApkMimeType(install[0].getType()));
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (Cursor file = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("installed.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void theInstalledPackageIsToldToTheHost() throws Exception {
        int id = download("apps/told.apk");
        waitFor(() -> info(id).getStatus() == -3);
        tellPackageInstalled(app, "com.example.sample");
        waitFor(() -> told.contains("installed com.example.sample"));
    }

    @Test
    public void theInstalledVersionIsComparedWithTheFiles() throws Exception {
        int id = download("apps/versions.apk");
        waitFor(() -> info(id).getStatus() == -3);
        DownloadInfo info = info(id);
        assertEquals(42, AppInstaller.getAppVersionCodeOfFile(app, info));
        assertFalse(AppInstaller.canInstallOver(app, info));
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.example.sample", 41));
        assertFalse(AppInstaller.canInstallOver(app, info));
        assertFalse(AppInstaller.isAlreadyInstalled(app, info, "com.example.sample"));
        shadowOf(app.getPackageManager()).installPackage(packageInfo("com.example.sample", 42));
        assertTrue(AppInstaller.canInstallOver(app, info));
        assertTrue(AppInstaller.isAlreadyInstalled(app, info, "com.example.sample"));
        assertTrue(AppInstaller.isVersionUpgrade(app, info, packageInfo("com.example.sample", 42)));
        assertFalse(AppInstaller.isVersionUpgrade(app, info, packageInfo("com.example.sample", 43)));
    }

    @Test
    public void fileNamesComeFromTheAddressOrTheGivenName() {
        assertEquals("b.bin", AppInstaller.getFileNameFromUrl("http://host/a/b.bin", "given", "text/plain", false));
        assertEquals("given", AppInstaller.getFileNameFromUrl("http://host/a/b.bin", "given", "text/plain", true));
        assertEquals("b.bin", AppInstaller.getFileNameFromUrl("http://host/a/b.bin", null, "text/plain", true));
        assertEquals("", AppInstaller.getFileNameFromUrl("", "given", "text/plain", true));
        // The package type adds its suffix once (compared without printing the hidden suffix).
        String packageType = AppInstaller.getSupportedMimeTypes().get(0);
        String apkName = AppInstaller.getFileNameFromUrl("http://host/app", null, packageType, true);
        assertTrue(apkName.startsWith("app") && apkName.length() > 3);
        assertTrue(apkName.equals(AppInstaller.getFileNameFromUrl("http://host/" + apkName, null, packageType, true)));
    }

    @Test
    public void sizesAreWrittenInTheirLargestUnit() {
        assertTrue(AppInstaller.formatFileSize(3L * 1024 * 1024).startsWith("3"));
        assertTrue(AppInstaller.formatFileSize(1536).startsWith("1"));
        assertTrue(AppInstaller.formatFileSizeShort(5L * 1024 * 1024 * 1024).startsWith("5"));
        assertFalse(AppInstaller.formatFileSize(2048).equals(AppInstaller.formatFileSize(2L * 1024 * 1024)));
    }
}
