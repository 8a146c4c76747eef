package com.ss.android.downloadlib.addownload;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ss.android.download.api.config.AlertDialogPresenter;
import com.ss.android.download.api.config.DownloadFileHandler;
import com.ss.android.download.api.config.HttpCallback;
import com.ss.android.download.api.config.PermissionCallback;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.AdEvent;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * The ad download library's hold on its host: the app's context and settings and the parts the
 * host gives (monitor, event logger, dialog presenter, toasts, app-open listener, permission
 * handler, network client, storage and install checks, file handler). The host fills the fields
 * before it uses the library.
 */
public class DownloadContext {
    public static Context context;
    public static JSONObject settings;
    public static Monitor monitor;
    public static EventLogger eventLogger;
    public static AlertDialogPresenter dialogPresenter;
    public static Toaster toaster;
    public static ActionListener actionListener;
    public static PermissionHandler permissionHandler;
    public static NetworkClient networkClient;
    public static StorageErrorHandler storageErrorHandler;
    public static InstallChecker installChecker;
    public static DownloadFileHandler downloadFileHandler;
    private static volatile WeakReference<Activity> currentActivity;

    public static Context getContext() {
        return context;
    }

    /**
     * The host's settings; empty when it gave none.
     */
    public static JSONObject getSettings() {
        JSONObject given = settings;
        return given != null ? given : new JSONObject();
    }

    public static JSONObject getSettingsJson() {
        return getSettings();
    }

    public static JSONObject getDownloadSettings() {
        return getSettings();
    }

    public static Monitor getMonitor() {
        return monitor;
    }

    public static Monitor getExceptionMonitor() {
        return monitor;
    }

    public static Monitor getErrorReporter() {
        return monitor;
    }

    public static EventLogger getEventLogger() {
        return eventLogger;
    }

    public static AlertDialogPresenter getDialogHelper() {
        return dialogPresenter;
    }

    public static AlertDialogPresenter getDownloadConfig() {
        return dialogPresenter;
    }

    public static Toaster getUiListener() {
        return toaster;
    }

    public static Toaster getUiFactory() {
        return toaster;
    }

    public static ActionListener getLabelActionHandler() {
        return actionListener;
    }

    public static ActionListener getSourceActionHandler() {
        return actionListener;
    }

    public static ActionListener getEventListener() {
        return actionListener;
    }

    public static ActionListener getUiHandler() {
        return actionListener;
    }

    public static PermissionHandler getPermissionHandler() {
        return permissionHandler;
    }

    public static NetworkClient getNetworkClient() {
        return networkClient;
    }

    public static StorageErrorHandler getStorageErrorHandler() {
        return storageErrorHandler;
    }

    public static InstallChecker getInstallChecker() {
        return installChecker;
    }

    public static DownloadFileHandler getDownloadFileHandler() {
        return downloadFileHandler;
    }

    /**
     * The library's activity now in front (its delegate activity).
     */
    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    /**
     * The host's monitor of the library's reports and caught exceptions.
     */
    public interface Monitor {
        void report(String event, int type, JSONObject data);

        void reportException(Throwable thrown, String message);
    }

    /**
     * The host's logger of ad events.
     */
    public interface EventLogger {
        void logEvent(AdEvent event);

        void logNewFormatEvent(AdEvent event);
    }

    /**
     * Shows the library's short messages.
     */
    public interface Toaster {
        void showToast(int type, Context context, DownloadModel model, String message, Drawable icon, int duration);
    }

    /**
     * Told when the library opens an ad's app or its download reaches a step the host follows.
     */
    public interface ActionListener {
        void handle(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig, String packageName, int source);

        void handle(Context context, DownloadModel model, DownloadController controller, DownloadEventConfig eventConfig, String packageName, String openTag);
    }

    public interface PermissionHandler {
        void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback);

        void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    }

    /**
     * The host's HTTP client.
     */
    public interface NetworkClient {
        void execute(String method, String url, Map<String, Object> params, HttpCallback callback);
    }

    /**
     * Told when a download ran out of storage.
     */
    public interface StorageErrorHandler {
        void onStorageError(long adId);

        /**
         * Whether the host showed its own message about it.
         */
        boolean isToastHandled();
    }

    /**
     * Whether the host lets the library check after a download that its app was installed.
     */
    public interface InstallChecker {
        boolean isDisabled();
    }
}
