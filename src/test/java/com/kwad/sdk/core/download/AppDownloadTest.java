package com.kwad.sdk.core.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.kwad.sdk.AdsTestSupport;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.io.File;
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

    @Before
    public void setUp() throws Exception {
        server = AdsTestSupport.startSdk();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void downloadsInstallsAndNotifies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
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

        helper.handleClick(app);
        AdsTestSupport.runStartedServices();
        assertTrue(AdsTestSupport.idleUntil(() -> heard.contains("finished")));
        File apk = new File(helper.adInfo.downloadFilePath);
        assertEquals(300_000, apk.length());
        assertEquals("idle", heard.get(0));
        assertTrue(heard.contains("progress"));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(AdsTestSupport.idleUntil(() -> !Shadows.shadowOf(notifications).getAllNotifications().isEmpty()));

        helper.handleClick(app);
        Intent install = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
