package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.ss.android.socialbase.appdownloader.AppDownloaderTest.waitFor;

import android.content.Intent;

import com.ss.android.download.api.model.AdEvent;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.addownload.store.AdRecordSaver;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.socialbase.appdownloader.AppDownloaderTest;
import com.ss.android.socialbase.appdownloader.AppInstaller;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;

/** The ad download library's jobs around an ad's download, run as the embedding app runs them, against the file-host stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdDownloadTest extends AdTestBase {
    @Test
    public void anAdsDownloadIsReportedFromItsClickToItsInstall() throws Exception {
        AdHost host = AdHost.start(app, new JSONObject());
        String url = server.put("apps/tracked.apk", apk);
        clickToDownload(1101, url, null, noComplianceDialog());
        waitFor(() -> ad(1101) != null && ad(1101).getStatus() == 2);
        DownloadInfo info = download(url);
        assertEquals(info.getId(), ad(1101).getPosition());
        assertEquals(100, ad(1101).getProgress());
        // The click and the finished download are reported for the ad; the report carries the download.
        waitFor(() -> eventsOf(host, 1101).size() >= 2);
        assertTrue(hasValue(eventsOf(host, 1101).get(1).getExtraJson(), info.getId()));
        assertTrue(hasValue(eventsOf(host, 1101).get(1).getExtraJson(), (long) apk.length));

        install(app, PACKAGE);
        AppDownloaderTest.tellPackageInstalled(app, PACKAGE);
        waitFor(() -> ad(1101).isDeepLinkOpened.get());
        assertTrue(ad(1101).isInstalled());
        // The install is reported, and the record that says so is kept for the next start.
        waitFor(() -> AdRecordSaver.getInstance().loadAdModels().get(1101L).isDeepLinkOpened.get());
        assertTrue(eventsOf(host, 1101).size() > 2);
    }

    @Test
    public void aFailedDownloadIsReportedWithItsError() throws Exception {
        AdHost host = AdHost.start(app, new JSONObject());
        String url = server.baseUrl() + "apps/missing.apk";
        clickToDownload(1102, url, null, noComplianceDialog());
        waitFor(() -> download(url) != null && download(url).getStatus() == -1);
        // The ad takes the error's code before its failure is reported; its record is saved after the report.
        waitFor(() -> AdRecordSaver.getInstance().loadAdModels().containsKey(1102L)
                && AdRecordSaver.getInstance().loadAdModels().get(1102L).getDialogType() == 1004);
        AdEvent failure = eventsOf(host, 1102).get(eventsOf(host, 1102).size() - 1);
        assertTrue(hasValue(failure.getExtraJson(), 1004));
    }

    @Test
    public void aDownloadItsAddressRefusesIsCleanedAway() throws Exception {
        AdHost host = AdHost.start(app, everyKeyIs(1));
        String url = server.baseUrl() + "apps/refused.apk";
        clickToDownload(1103, url, null, noComplianceDialog());
        waitFor(() -> host.toasts.contains(3));
        assertNull(download(url));
    }

    @Test
    public void anInstallThatCannotReadThePackageIsDiagnosed() throws Exception {
        AdHost host = AdHost.start(app, new JSONObject());
        String url = server.put("apps/broken.apk", new byte[2048]);
        clickToDownload(1104, url, null, noComplianceDialog());
        waitFor(() -> ad(1104) != null && ad(1104).getStatus() == 2);
        fileProvider();
        AppInstaller.installWithListener(app, download(url).getId(), true);
        // Two seconds after the failed install the library reports why the app is not installed.
        waitFor(() -> eventsOf(host, 1104).stream().anyMatch(event -> hasValue(event.getExtraJson(), 2001)));
        assertTrue(ad(1104).getStartTime() > 0);
    }

    @Test
    public void aFinishedPackageLeftUninstalledIsInstalledLater() throws Exception {
        AdHost host = AdHost.start(app, new JSONObject());
        String url = server.put("apps/later.apk", apk);
        clickToDownload(1105, url, null, noComplianceDialog());
        // The finished download is reported after the ad is marked finished.
        waitFor(() -> ad(1105) != null && ad(1105).getStatus() == 2 && eventsOf(host, 1105).size() >= 2);
        fileProvider();
        int before = eventsOf(host, 1105).size();
        // Half a minute after the download its app is not installed: the check reports it and opens the installer.
        Intent[] installer = new Intent[1];
        waitFor(() -> (installer[0] = nextStartedActivity()) != null && installer[0].getData().getPath().endsWith("later.apk"));
        assertTrue(AppInstaller.isApkMimeType(installer[0].getType()));
        assertTrue(eventsOf(host, 1105).size() > before);
    }

    @Test
    public void aFinishedFileIsHandedOnRenamedAndEnteredInTheMediaStore() throws Exception {
        JSONObject settings = new JSONObject().put("media_store", 1);
        AdHost host = AdHost.start(app, settings);
        String url = server.put("apps/sample.zip", apk);
        clickToDownload(1106, url, "application/zip", noComplianceDialog());
        waitFor(() -> ad(1106) != null && ad(1106).getStatus() == 2);
        DownloadInfo info = download(url);
        assertEquals(1, host.handedFiles.size());
        assertTrue(AppInstaller.isApkMimeType(info.getMimeType()));
        File file = new File(info.getTargetFilePath());
        assertTrue(file.isFile());
        assertFalse(new File(file.getParent(), "sample.zip").exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
    }

    @Test
    public void theEnginesMonitorEventsReachTheHostAsTheAdsEvents() throws Exception {
        AdHost host = AdHost.start(app, new JSONObject());
        String url = server.put("apps/monitored.apk", apk);
        clickToDownload(1107, url, null, noComplianceDialog());
        waitFor(() -> ad(1107) != null && ad(1107).getStatus() == 2);
        // The click and the finished download are reported first.
        waitFor(() -> eventsOf(host, 1107).size() >= 2);
        int before = eventsOf(host, 1107).size();
        // The engine reports an install's outcome to its monitor (as the install does, which starts
        // more reports of its own).
        AppInstaller.reportInstallResult(download(url), true, 1);
        waitFor(() -> eventsOf(host, 1107).size() == before + 1);
        assertTrue(hasValue(eventsOf(host, 1107).get(before).getExtraJson(), PACKAGE));
    }

    @Test
    public void anAppInstalledUnderAnotherPackageIsMatchedToItsAd() throws Exception {
        AdHost host = AdHost.start(app, new JSONObject());
        DownloadModelManager.getInstance().addAdModel(new AdDownloadInfo(new AdDownloadModel.Builder().setAdId(1108)
                .setPackageName("com.example.detect.old").setAppName("Sample app").build(),
                new AdDownloadEventConfig(), new AdDownloadController(), 0));
        install(app, "com.example.detect");
        Thread installed = new Thread(() -> AdDownloadManager.getInstance().handleInstallComplete("com.example.detect"));
        installed.start();
        installed.join();
        AdDownloadManager.getInstance().checkAndSendAd(1108);
        assertEquals(1, eventsOf(host, 1108).size());
        assertTrue(hasValue(eventsOf(host, 1108).get(0).getExtraJson(), 3101));
        assertTrue(hasValue(eventsOf(host, 1108).get(0).getExtraJson(), "com.example.detect"));
        // The installed app is matched once.
        AdDownloadManager.getInstance().checkAndSendAd(1108);
        assertEquals(1, eventsOf(host, 1108).size());
    }
}
