package com.kwad.sdk.core.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.calralin.download.DownloadManager2;
import com.calralin.download.DownloadNotificationListener;
import com.calralin.download.DownloadTask;
import com.kwad.sdk.AdsTestSupport;
import com.kwad.sdk.ScreenUtil;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.download.notification.NotificationHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.youxiao.ssp.R;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kwad.KwadServer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The ad's app downloads through DownloadProxyImpl and the download service, with notifications. */
@RunWith(RobolectricTestRunner.class)
public class AppDownloadTest {
    private KwadServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AdsTestSupport.startSdk();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsInstallsAndNotifies() throws Exception {
        AdTemplate ad = server.appAd("Tower Quest", "com.example.tower", 300_000);
        DownloadHelper helper = new DownloadHelper(ad);
        List<String> heard = new CopyOnWriteArrayList<>();
        helper.addDownloadListener(new KsAppDownloadListener() {
            public void onIdle() { heard.add("idle"); }
            public void onDownloadStarted() { heard.add("started"); }
            public void onProgressUpdate(int progress) { heard.add("progress"); }
            public void onDownloadFinished() { heard.add("finished"); }
            public void onDownloadFailed() { heard.add("failed"); }
            public void onInstalled() { heard.add("installed"); }
        });

        // The listeners hear the ad's state when the main thread runs, so the file is held part-way
        // until the progress is heard: a download that ended first would be heard only as finished.
        server.files.hold("apk/com.example.tower.apk", 100_000);
        helper.handleClick(app);
        AdsTestSupport.runStartedServices();
        assertTrue(AdsTestSupport.idleUntil(() -> heard.contains("progress")));
        server.files.release();
        assertTrue(AdsTestSupport.idleUntil(() -> heard.contains("finished")));
        assertEquals("idle", heard.get(0));
        assertEquals(1, Collections.frequency(heard, "finished"));
        File apk = new File(helper.adInfo.downloadFilePath);
        assertArrayEquals(expectedApk(300_000), Files.readAllBytes(apk.toPath()));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The finished notification (told after the ad's state) replaces the progress one.
        assertTrue(AdsTestSupport.idleUntil(() -> !Shadows.shadowOf(notifications).getAllNotifications().isEmpty()
                && AdsTestSupport.shows(shown(notifications).findViewById(R.id.ksad_download_size), NotificationHelper.formatSize(300_000))));
        assertTrue(AdsTestSupport.shows(shown(notifications).findViewById(R.id.ksad_download_name), "Tower Quest"));

        helper.handleClick(app);
        Intent install = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.tower")));
        assertTrue(AdsTestSupport.idleUntil(() -> heard.contains("installed")));
        assertEquals(DownloadStatusManager.STATUS_INSTALLED, helper.getStatus());
    }

    @Test
    public void finishedDownloadStaysFinished() throws Exception {
        AdTemplate ad = server.appAd("Tower Quest", "com.example.tower", 300_000);
        AdTemplate again = new AdTemplate();
        again.parseJson(ad.toJson());
        // The finished notification is refused: the ad is finished all the same.
        DownloadManager2 manager = DownloadManager2.getInstance();
        DownloadNotificationListener notifications = manager.notificationListener;
        manager.notificationListener = new NotificationHelper(app) {
            @Override
            public void onDownloadCompleted(DownloadTask task) {
                throw new IllegalStateException();
            }
        };
        DownloadHelper helper = new DownloadHelper(ad);
        try {
            helper.handleClick(app);
            AdsTestSupport.runStartedServices();
            assertTrue(AdsTestSupport.idleUntil(() -> helper.getStatus() == DownloadStatusManager.STATUS_FINISHED));
        } finally {
            manager.notificationListener = notifications;
        }

        // The same ad loaded again and tapped: its kept task is reported completed to both items.
        DownloadHelper second = new DownloadHelper(again);
        second.handleClick(app);
        AdsTestSupport.runStartedServices();
        assertTrue(AdsTestSupport.idleUntil(() -> second.getStatus() == DownloadStatusManager.STATUS_FINISHED
                && helper.getStatus() == DownloadStatusManager.STATUS_FINISHED));
    }

    @Test
    public void pausedDownloadGoesOnWhereItStopped() throws Exception {
        AdTemplate ad = server.appAd("Big Game", "com.example.big", 2_000_000);
        String url = ad.adInfoList.get(0).adConversionInfo.appDownloadUrl;
        DownloadManager2 manager = DownloadManager2.getInstance();
        long[] pausedAt = new long[1];
        boolean[] completed = new boolean[1];
        int id = manager.start(new DownloadTask.DownloadRequest(url).setDestinationFileName("big.apk"), new DownloadListener() {
            @Override
            public void onProgressUpdate(DownloadTask task, int soFarBytes, int totalBytes) {
                if (pausedAt[0] == 0) {
                    pausedAt[0] = soFarBytes;
                    manager.pause(task.getId());
                }
            }

            @Override
            public void onDownloadCompleted(DownloadTask task) {
                completed[0] = true;
            }
        });
        DownloadTask task = manager.getTask(id);
        assertTrue(AdsTestSupport.idleUntil(() -> task.isPaused() && manager.isIdle()));
        assertTrue(task.getSmallFileSoFarBytes() < 2_000_000);
        File target = new File(task.getTargetFilePath());
        assertEquals(task.getSmallFileSoFarBytes(), new File(target.getPath() + ".part").length());

        assertEquals(id, manager.start(new DownloadTask.DownloadRequest(url), null));
        assertTrue(AdsTestSupport.idleUntil(() -> completed[0]));
        assertArrayEquals(expectedApk(2_000_000), Files.readAllBytes(target.toPath()));
        assertTrue(pausedAt[0] > 0);
    }

    @Test
    public void failedDownloadIsToldAndCanStartAgain() throws Exception {
        AdTemplate ad = server.appAd("Gone", "com.example.gone", 10);
        ad.adInfoList.get(0).adConversionInfo.appDownloadUrl = ScreenUtil.baseUrl + "/no/such.apk";
        DownloadHelper helper = new DownloadHelper(ad);
        helper.handleClick(app);
        AdsTestSupport.runStartedServices();
        assertTrue(AdsTestSupport.idleUntil(() -> helper.getStatus() == DownloadStatusManager.STATUS_FAILED));
        helper.handleClick(app);
        assertNotNull(Shadows.shadowOf(app).getNextStartedService());
    }

    private View shown(NotificationManager notifications) {
        return Shadows.shadowOf(notifications).getAllNotifications().get(0).contentView.apply(app, null);
    }

    private static byte[] expectedApk(int size) {
        byte[] apk = new byte[size];
        for (int i = 0; i < size; i++) {
            apk[i] = (byte) (i * 31 + 7);
        }
        return apk;
    }
}
