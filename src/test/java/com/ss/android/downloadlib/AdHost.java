package com.ss.android.downloadlib;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.download.api.config.AlertDialogPresenter;
import com.ss.android.download.api.config.DownloadFileHandler;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.AdEvent;
import com.ss.android.download.api.model.AlertDialogInfo;
import com.ss.android.downloadlib.addownload.AdDownloadHandler;
import com.ss.android.downloadlib.addownload.DownloadContext;
import com.ss.android.downloadlib.addownload.dialog.InstallDialogManager;
import com.ss.android.downloadlib.addownload.store.DownloadModelManager;
import com.ss.android.downloadlib.postdownload.AdEventDispatcher;
import com.ss.android.socialbase.appdownloader.AppDownloadServiceLocator;
import com.ss.android.socialbase.appdownloader.depend.DeleteHandler;
import com.ss.android.socialbase.appdownloader.dialog.DefaultDialogFactory;
import com.ss.android.socialbase.downloader.downloader.AppContextProvider;
import com.ss.android.socialbase.downloader.model.DownloadInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * The embedding app's parts for the ad download library (README): its monitor, event logger,
 * dialog presenter, toasts, app-open listener, storage and install checks and file handler, each
 * keeping what the library gives it; and its start, which fills DownloadContext, starts the app
 * downloader with the library's status handler and registers the library with the engine.
 */
public class AdHost implements DownloadContext.Monitor, DownloadContext.EventLogger, AlertDialogPresenter,
        DownloadContext.Toaster, DownloadContext.ActionListener, DownloadContext.StorageErrorHandler,
        DownloadContext.InstallChecker, DownloadFileHandler, DeleteHandler {
    public final List<AdEvent> events = Collections.synchronizedList(new ArrayList<>());
    /** The monitor's reports, by kind only: their texts are the library's hidden text. */
    public final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    public final List<AlertDialogInfo> dialogs = Collections.synchronizedList(new ArrayList<>());
    public final List<Integer> toasts = Collections.synchronizedList(new ArrayList<>());
    public final List<String> actions = Collections.synchronizedList(new ArrayList<>());
    public final List<Long> storageErrors = Collections.synchronizedList(new ArrayList<>());
    public final List<File> handedFiles = Collections.synchronizedList(new ArrayList<>());

    /** Starts the library in the app with the host's settings, as the embedding app does at its start. */
    public static AdHost start(Application app, JSONObject settings) {
        AdHost host = new AdHost();
        DownloadContext.context = app;
        DownloadContext.settings = settings;
        DownloadContext.monitor = host;
        DownloadContext.eventLogger = host;
        DownloadContext.dialogPresenter = host;
        DownloadContext.toaster = host;
        DownloadContext.actionListener = host;
        DownloadContext.storageErrorHandler = host;
        DownloadContext.installChecker = host;
        DownloadContext.downloadFileHandler = host;
        // Each run's app is a new process for the library and the app downloader.
        DownloadModelManager models = DownloadModelManager.getInstance();
        models.adModels.clear();
        models.downloadModels.clear();
        models.initialized = false;
        // Made here, not at its first use: its getInstance is not synchronized, and a test polling it
        // while the download thread first asks for it could keep a second, empty one.
        InstallDialogManager.instance = new InstallDialogManager();
        AdDownloadHandler.instance = null;
        AppDownloadServiceLocator.initialized = false;
        AppDownloadServiceLocator.receiverRegistered = false;
        AppDownloadServiceLocator.getInstance().initWithCallbacks(app, "VOD", DefaultDialogFactory::new, host, new DownloadStatusHandler());
        AppDownloadServiceLocator.getInstance().setSavePath("cn.jaldera.vod.appdownloader.fileprovider");
        AppDownloadServiceLocator.getInstance().setDefaultSavePath2(new File(app.getFilesDir(), "ads").getPath());
        AppContextProvider.setMonitorNotifier(new AdEventDispatcher());
        AdDownloadManager.getInstance();
        return host;
    }

    @Override
    public void report(String event, int type, JSONObject data) {
        reports.add("report " + type);
    }

    @Override
    public void reportException(Throwable thrown, String message) {
        reports.add("exception " + (thrown == null ? null : thrown.getClass().getSimpleName()));
    }

    @Override
    public void logEvent(AdEvent event) {
        events.add(event);
    }

    @Override
    public void logNewFormatEvent(AdEvent event) {
        events.add(event);
    }

    @Override
    public void showAlertDialog(AlertDialogInfo info) {
        dialogs.add(info);
    }

    @Override
    public void showToast(int type, Context context, DownloadModel model, String message, Drawable icon, int duration) {
        toasts.add(type);
    }

    @Override
    public void handle(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig, String packageName, int source) {
        actions.add(packageName + " " + source);
    }

    @Override
    public void handle(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig, String packageName, String openTag) {
        actions.add(packageName + " opened");
    }

    @Override
    public void onStorageError(long adId) {
        storageErrors.add(adId);
    }

    @Override
    public boolean isToastHandled() {
        return false;
    }

    @Override
    public boolean isDisabled() {
        return false;
    }

    @Override
    public void handleFile(String packageName, String path, File target, JSONObject adExtra) {
        handedFiles.add(target);
        new File(path).renameTo(target);
    }

    /** The app downloader tells the host of each installed package; the host hands it to the library. */
    @Override
    public void handle(Context context, String packageName) {
        AdDownloadManager.getInstance().handleInstallComplete(packageName);
    }

    @Override
    public void handleEvent(int downloadId, int eventType, String packageName, int status, long downloadTime) {
    }

    @Override
    public void onPackageEvent(int downloadId, int eventType, String expectedPackage, String filePackage, String extra) {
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
    }
}
