package com.ss.android.downloadlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.ss.android.socialbase.appdownloader.AppDownloaderTest.waitFor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;

import com.ss.android.download.api.model.AlertDialogInfo;
import com.ss.android.download.api.model.DeepLink;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.activity.JumpKllkActivity;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.DownloadTask2;
import com.ss.android.downloadlib.addownload.dialog.InstallDialogManager;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.common.ipc.DownloadRequest;
import com.ss.android.downloadlib.common.ipc.IDownloadCallback;
import com.ss.android.downloadlib.common.ipc.IDownloadService;
import com.ss.android.downloadlib.common.ipc.ServiceConnector;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** The ad download library's jobs after the download: opening the app, its activities and dialogs, the remote service client. */
@RunWith(RobolectricTestRunner.class)
public class AdActionsTest extends AdTestBase {
    /** The app an ad's button opens once it is installed: its deep link, else the app, else (in market mode) its market page. */
    @Test
    public void aClickOpensTheDeepLinkTheAppOrItsMarketPage() throws Exception {
        AdHost.start(app, new JSONObject());
        install(app, PACKAGE);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sample://open"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(link, resolveInfo(PACKAGE));
        new DownloadTask2(model(1201, new DeepLink("sample://open", null, null)), new AdDownloadEventConfig(), noComplianceDialog())
                .handleClick(false);
        assertEquals(Uri.parse("sample://open"), nextStartedActivity().getData());

        new DownloadTask2(model(1202, null), new AdDownloadEventConfig(), noComplianceDialog()).handleClick(false);
        assertEquals(new ComponentName(PACKAGE, PACKAGE + ".Main"), nextStartedActivity().getComponent());

        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.elsewhere"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(market, resolveInfo("com.example.market"));
        AdDownloadModel elsewhere = new AdDownloadModel.Builder().setAdId(1203).setPackageName("com.example.elsewhere").build();
        new DownloadTask2(elsewhere, new AdDownloadEventConfig(), new AdDownloadController.Builder().setDownloadMode(2).build())
                .handleClick(false);
        assertEquals(market.getData(), nextStartedActivity().getData());
    }

    @Test
    public void theDelegateActivityAsksBeforeOpeningTheInstalledApp() throws Exception {
        AdHost host = AdHost.start(app, new JSONObject());
        install(app, PACKAGE);
        DownloadModelManager.getInstance().addAdModel(new AdDownloadInfo(model(1204, null), new AdDownloadEventConfig(), noComplianceDialog(), 0));
        TTDelegateActivity.startWithDownloadId(ad(1204));
        ActivityController<TTDelegateActivity> delegate = Robolectric.buildActivity(TTDelegateActivity.class, nextStartedActivity()).create();
        assertEquals(1, host.dialogs.size());
        AlertDialogInfo asked = host.dialogs.get(0);
        asked.getDialogListener().onPositiveClick(new AlertDialog.Builder(delegate.get()).create());
        assertEquals(new ComponentName(PACKAGE, PACKAGE + ".Main"), nextStartedActivity().getComponent());
        assertTrue(delegate.get().isFinishing());

        // The jump activity started without its jump finishes at once.
        assertTrue(Robolectric.buildActivity(JumpKllkActivity.class).create().get().isFinishing());
    }

    @Test
    public void aFinishedButUninstalledPackageIsRemindedAndInstalled() throws Exception {
        AdHost host = AdHost.start(app, new JSONObject());
        String url = server.put("apps/reminded.apk", apk);
        clickToDownload(1205, url, null, new AdDownloadController.Builder().setEnableShowComplianceDialog(false).setIsEnableBackDialog(true).build());
        // The finished download's record for the reminder is saved after the ad is marked finished.
        waitFor(() -> ad(1205) != null && ad(1205).getStatus() == 2 && !InstallDialogManager.getInstance().records.isEmpty());
        fileProvider();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertTrue(InstallDialogManager.getInstance().showIfNeeded(activity, true, null));
        AlertDialogInfo reminder = host.dialogs.get(0);
        assertEquals(1, reminder.getDialogType());
        reminder.getDialogListener().onPositiveClick(new AlertDialog.Builder(activity).create());
        waitFor(() -> {
            Intent started = nextStartedActivity();
            return started != null && started.getData() != null && started.getData().getPath().endsWith("reminded.apk");
        });
        // Once shown, the reminder is not shown again.
        assertTrue(!InstallDialogManager.getInstance().showIfNeeded(activity, true, null));
    }

    /** A pause of a download well under way asks the user first; confirming pauses it. */
    @Test
    public void pausingAWellAdvancedDownloadAsksFirst() throws Exception {
        AdHost.start(app, everyKeyIs(1));
        byte[] body = new byte[1 << 20];
        new Random(1).nextBytes(body);
        String url = server.put("apps/paused.apk", body);
        server.hold("apps/paused.apk", 64 * 1024);
        DownloadTask2 button = clickToDownload(1206, url, null, noComplianceDialog());
        waitFor(() -> download(url) != null && download(url).getCurBytes() >= 64 * 1024);
        button.handleClick(false);
        Intent asked = nextStartedActivity();
        assertEquals(TTDelegateActivity.class.getName(), asked.getComponent().getClassName());
        Robolectric.buildActivity(TTDelegateActivity.class, asked).create();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> download(url).getStatus() == -2);
        server.release();
    }

    @Test
    public void theRemoteServiceClientSendsItsRequestThroughTheBoundService() throws Exception {
        AdHost.start(app, new JSONObject());
        List<DownloadRequest> served = new ArrayList<>();
        IDownloadService.DownloadServiceStub service = new IDownloadService.DownloadServiceStub() {
            @Override
            public void sendRequest(DownloadRequest request, IDownloadCallback callback) throws RemoteException {
                served.add(request);
                callback.onDownloadResult(request);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        };
        ServiceConnector.serviceAction = "com.example.market.DOWNLOAD";
        ServiceConnector.servicePackage = "com.example.market";
        Intent action = new Intent("com.example.market.DOWNLOAD");
        ResolveInfo resolve = new ResolveInfo();
        resolve.serviceInfo = new ServiceInfo();
        resolve.serviceInfo.packageName = "com.example.market";
        resolve.serviceInfo.name = "com.example.market.DownloadService";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(action, resolve);
        ComponentName component = new ComponentName("com.example.market", "com.example.market.DownloadService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(action).setComponent(component), component, service);

        ServiceConnector connector = ServiceConnector.getInstance();
        assertTrue(connector.bind(app, true));
        List<DownloadRequest> answered = new ArrayList<>();
        DownloadRequest request = new DownloadRequest();
        request.senderName = "feed";
        connector.sendRequest(request, new IDownloadCallback.DownloadCallbackStub() {
            @Override
            public void onDownloadResult(DownloadRequest result) {
                answered.add(result);
            }

            @Override
            public IBinder asBinder() {
                return this;
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, served.size());
        assertEquals(app.getPackageName(), served.get(0).packageName);
        assertEquals("feed", served.get(0).senderName);
        assertEquals(1, answered.size());
        connector.unbind();
    }

    @Test
    public void theRemoteServiceClientDoesNotBindWhenNoServiceAnswersItsAction() {
        ServiceConnector.serviceAction = "com.example.none.DOWNLOAD";
        assertFalse(ServiceConnector.getInstance().bind(app, true));
    }

    static AdDownloadModel model(long adId, DeepLink deepLink) {
        return new AdDownloadModel.Builder().setAdId(adId).setPackageName(PACKAGE).setAppName("Sample app").setDeepLink(deepLink).build();
    }

    static ResolveInfo resolveInfo(String packageName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Viewer";
        return info;
    }
}
