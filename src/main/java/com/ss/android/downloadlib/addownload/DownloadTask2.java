package com.ss.android.downloadlib.addownload;

import android.content.Context;
import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.model.AdDownloadInfo;
import com.ss.android.downloadlib.AdDownloadManager2;
import com.ss.android.downloadlib.DownloadExecutors;
import com.ss.android.downloadlib.addownload.compliance.ComplianceHelper;
import com.ss.android.downloadlib.addownload.interceptor.InterceptorChain;
import com.ss.android.downloadlib.addownload.store.DownloadBundle;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.database.DownloadEventReporter;
import com.ss.android.downloadlib.dispatch.ActionDispatcher;
import com.ss.android.downloadlib.jump.JsonUtils;
import com.ss.android.downloadlib.postdownload.DownloadFinishHandler;
import com.ss.android.downloadlib.postdownload.DownloadMediaRegistrar;
import com.ss.android.socialbase.appdownloader.AppDownloadServiceLocator;
import com.ss.android.socialbase.appdownloader.DownloadRequestBuilder;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

/**
 * One ad's app download as the host's download button drives it. The host makes one for each ad
 * it shows (which registers the ad's model, event config and controller); a click opens the app
 * when it is installed, goes to the market in market mode (download mode 2), or starts, pauses,
 * resumes or installs the app's download through the app downloader, reporting each step.
 */
public class DownloadTask2 {
    private final DownloadModel model;
    private final DownloadEventConfig eventConfig;
    private final DownloadController controller;
    private volatile String packageName;
    private volatile boolean installed;

    public DownloadTask2(DownloadModel model, DownloadEventConfig eventConfig, DownloadController controller) {
        this.model = model;
        this.eventConfig = eventConfig;
        this.controller = controller;
        this.packageName = model.getPackageName();
        DownloadModelManager models = DownloadModelManager.getInstance();
        models.addModel(model);
        models.putEventConfig(model.getId(), eventConfig);
        models.putController(model.getId(), controller);
        AdDownloadManager2.getInstance().addTask(model.getDownloadUrl(), this);
    }

    public String getDownloadUrl() {
        return model.getDownloadUrl();
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            this.packageName = packageName;
        }
    }

    /**
     * The download button's click; with checkQuickApp an ad with a quick-app form tries that first.
     */
    public void handleClick(boolean checkQuickApp) {
        if (checkQuickApp && model.getQuickAppModel() != null) {
            DownloadFunnel.getInstance().waitForResult(this, 4, model);
            return;
        }
        Context context = DownloadContext.getContext();
        DownloadBundle bundle = DownloadModelManager.getInstance().buildBundle(model.getId());
        if ((installed || JsonUtils.isAppInstalled(context, packageName)) && ActionDispatcher.handleDeepLink(bundle)) {
            return;
        }
        if (controller.getDownloadMode() == 2) {
            ActionDispatcher.handlePackageJump(bundle, 2);
            return;
        }
        DownloadInfo info = DownloadExecutors.getInstance(context).getDownloadInfo(model.getDownloadUrl());
        if (info == null) {
            handleDownload(true);
            return;
        }
        int status = info.getStatus();
        if (DownloadStatus.isDownloading(status)) {
            AdDownloadInfo adInfo = DownloadModelManager.getInstance().findAdModelByDownloadInfo(info);
            InterceptorChain.getInstance().dispatch(adInfo, 1, ad -> {
                DownloadEventReporter.getInstance().sendActionEvent(model.getId(), 3, info);
                AppDownloadServiceLocator.getInstance().handleDownloadAction(context, info.getId(), status);
            });
            return;
        }
        int action = status == DownloadStatus.SUCCEEDED ? 5 : 4;
        DownloadEventReporter.getInstance().sendActionEvent(model.getId(), action, info);
        AppDownloadServiceLocator.getInstance().handleDownloadAction(context, info.getId(), status);
    }

    public void handleDownload(boolean byUser) {
        startDownload(false, byUser);
    }

    /**
     * Starts the app's download, after the compliance check unless it was done (or the controller
     * turns it off).
     */
    public void startDownload(boolean complianceChecked, boolean byUser) {
        DownloadBundle bundle = DownloadModelManager.getInstance().buildBundle(model.getId());
        if (!complianceChecked && model.isAd() && controller.enableShowComplianceDialog()
                && ComplianceHelper.getInstance().handleDownloadBundle(bundle)) {
            return;
        }
        Context context = DownloadContext.getContext();
        DownloadRequestBuilder request = new DownloadRequestBuilder(context, model.getDownloadUrl())
                .title(model.getName()).packageName(model.getPackageName()).mimeType(model.getMimeType())
                .iconUrl(model.getAppIcon()).showNotification(true).downloadSetting(DownloadContext.getSettings())
                .addDownloadCompleteHandler(new DownloadFinishHandler()).addDownloadCompleteHandler(new DownloadMediaRegistrar());
        int downloadId = AppDownloadServiceLocator.getInstance().startDownload(request);
        DownloadModelManager.getInstance().addAdModel(new AdDownloadInfo(model, eventConfig, controller, downloadId));
        if (byUser) {
            DownloadEventReporter.getInstance().sendActionEvent(model.getId(), 2, null);
        }
    }

    /**
     * The file was cleaned away: the task is back where it started.
     */
    public void resetDownloadState() {
        packageName = model.getPackageName();
        installed = false;
    }

    public void handleAppInstalled() {
        installed = true;
    }
}
