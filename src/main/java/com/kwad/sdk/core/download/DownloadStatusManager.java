package com.kwad.sdk.core.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import com.calralin.download.DownloadManager2;
import com.calralin.download.DownloadTask;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.core.DownloadParamsCache;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps each ad's download state on its AdInfo (status, progress, bytes, file) and tells every
 * DownloadHelper of the same app download, on the main thread. It hears the downloader's tasks and
 * the system's package-added broadcast.
 */
public class DownloadStatusManager {
    public static final int STATUS_IDLE = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_PROGRESS = 2;
    public static final int STATUS_PAUSED = 4;
    public static final int STATUS_FAILED = 7;
    public static final int STATUS_FINISHED = 8;
    public static final int STATUS_INSTALLED = 12;

    private static final DownloadStatusManager instance = new DownloadStatusManager();

    private final List<DownloadHelper> helpers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BroadcastReceiver installReceiver;
    /** The SDK's context the receiver is registered with (again when the SDK starts anew). */
    private Context receiverContext;

    public static DownloadStatusManager getInstance() {
        return instance;
    }

    public synchronized void register(DownloadHelper helper) {
        helpers.add(helper);
        Context context = KsAdSDKImpl.get().getContext();
        if (context != null && context != receiverContext) {
            receiverContext = context;
            installReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    onPackageAdded(intent.getData() == null ? null : intent.getData().getSchemeSpecificPart());
                }
            };
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addDataScheme("package");
            context.registerReceiver(installReceiver, filter);
        }
    }

    public void unregister(DownloadHelper helper) {
        helpers.remove(helper);
    }

    /** The template's state changed: every helper of the same app download takes it and hears. */
    public void update(final AdTemplate template) {
        final AdInfo info = AdInfoHelper2.getAdInfo(template);
        final AdInfo state = new AdInfo();
        copyState(info, state);
        post(info, state);
    }

    /** The state of one change reaches the ad and each helper of its app download as it was then. */
    private void post(final AdInfo info, final AdInfo state) {
        mainHandler.post(() -> {
            copyState(state, info);
            for (DownloadHelper helper : helpers) {
                if (sameDownload(helper.adInfo, info)) {
                    copyState(state, helper.adInfo);
                    helper.onStatusChanged();
                }
            }
        });
    }

    /** A task of the downloader changed: its ad's state follows the task. */
    public void update(DownloadTask task) {
        if (!(task.getTag() instanceof DownloadParams)) {
            return;
        }
        AdTemplate template = DownloadParamsCache.getInstance().getTemplate(((DownloadParams) task.getTag()).mDownloadid);
        if (template == null) {
            return;
        }
        AdInfo live = AdInfoHelper2.getAdInfo(template);
        AdInfo info = new AdInfo();
        info.downloadId = live.downloadId;
        info.soFarBytes = task.getSmallFileSoFarBytes();
        info.totalBytes = task.getSmallFileTotalBytes();
        info.progress = info.totalBytes > 0 ? (int) (info.soFarBytes * 100 / info.totalBytes) : 0;
        info.downloadFilePath = task.getTargetFilePath();
        info.status = task.isCompleted() ? STATUS_FINISHED : task.isFailed() ? STATUS_FAILED
                : task.isPaused() ? STATUS_PAUSED : info.soFarBytes > 0 ? STATUS_PROGRESS : STATUS_START;
        post(live, info);
    }

    void onPackageAdded(String packageName) {
        if (packageName == null) {
            return;
        }
        for (DownloadHelper helper : helpers) {
            if (packageName.equals(helper.adInfo.adBaseInfo.appPackageName)) {
                helper.adInfo.status = STATUS_INSTALLED;
                update(helper.adTemplate);
            }
        }
        DownloadManager2.getInstance().notificationListener.onAppInstalled(packageName);
    }

    private static boolean sameDownload(AdInfo a, AdInfo b) {
        return a == b || a.adConversionInfo != null && b.adConversionInfo != null
                && String.valueOf(a.adConversionInfo.appDownloadUrl).equals(b.adConversionInfo.appDownloadUrl);
    }

    private static void copyState(AdInfo from, AdInfo to) {
        to.status = from.status;
        to.progress = from.progress;
        to.soFarBytes = from.soFarBytes;
        to.totalBytes = from.totalBytes;
        to.downloadFilePath = from.downloadFilePath;
        to.downloadId = from.downloadId;
    }
}
