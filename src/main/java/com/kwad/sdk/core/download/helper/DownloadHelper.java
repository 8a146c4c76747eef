package com.kwad.sdk.core.download.helper;

import android.content.Context;
import android.content.Intent;

import com.calralin.download.DownloadManager2;
import com.kwad.sdk.KsAdSDKImpl;
import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.core.DownloadParamsCache;
import com.kwad.sdk.core.diskcache.manager.CacheUtils;
import com.kwad.sdk.core.download.DownloadParams;
import com.kwad.sdk.core.download.DownloadStatusManager;
import com.kwad.sdk.core.download.proxy.DownloadProxyImpl;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.export.proxy.AdDownloadProxy;
import com.kwad.sdk.utils.ApkUtils;

import java.io.File;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The download of one ad's app: a click starts, pauses, resumes, installs or opens it by the
 * state the download is in (kept on the ad's AdInfo by DownloadStatusManager), and each state
 * change reaches the helper's listeners. Downloads go through downloadProxy.
 */
public class DownloadHelper {
    public static AdDownloadProxy downloadProxy = new DownloadProxyImpl(true);

    public final AdTemplate adTemplate;
    public final AdInfo adInfo;
    private final DownloadParams presetParams;
    private final KsAppDownloadListener downloadListener;
    private final List<KsAppDownloadListener> listeners = new CopyOnWriteArrayList<>();

    public DownloadHelper(AdTemplate adTemplate) {
        this(adTemplate, null, null);
    }

    /** params, when given, are the download's instead of the ones made from the ad. */
    public DownloadHelper(AdTemplate adTemplate, DownloadParams params, KsAppDownloadListener listener) {
        this.adTemplate = adTemplate;
        this.adInfo = AdInfoHelper2.getAdInfo(adTemplate);
        this.presetParams = params;
        this.downloadListener = listener;
        Context context = KsAdSDKImpl.get().getContext();
        if (adInfo.status == DownloadStatusManager.STATUS_IDLE
                && ApkUtils.isAppInstalled(context, adInfo.adBaseInfo.appPackageName)) {
            adInfo.status = DownloadStatusManager.STATUS_INSTALLED;
        }
        DownloadStatusManager.getInstance().register(this);
    }

    /** The listener hears the current state at once. */
    public void addDownloadListener(KsAppDownloadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            dispatch(listener);
        }
    }

    public void removeDownloadListener(KsAppDownloadListener listener) {
        listeners.remove(listener);
    }

    public int getStatus() {
        return adInfo.status;
    }

    /** What a click on the ad's download button does in the download's current state. */
    public void handleClick(Context context) {
        switch (adInfo.status) {
            case DownloadStatusManager.STATUS_START:
            case DownloadStatusManager.STATUS_PROGRESS:
                if (adInfo.downloadSafeInfo != null && adInfo.downloadSafeInfo.downloadPauseEnable) {
                    downloadProxy.pauseDownload(context, getDownloadParams().mDownloadid, getDownloadParams());
                }
                break;
            case DownloadStatusManager.STATUS_FINISHED:
                installApp();
                break;
            case DownloadStatusManager.STATUS_INSTALLED:
                openApp();
                break;
            default:
                startDownload(context);
                break;
        }
    }

    /** Starts the download, or resumes a paused or failed one. */
    public void startDownload(Context context) {
        DownloadParams params = getDownloadParams();
        DownloadParamsCache.getInstance().putTemplate(params.mDownloadid, adTemplate);
        adInfo.downloadId = params.mDownloadid;
        if (adInfo.status == DownloadStatusManager.STATUS_IDLE || adInfo.status == DownloadStatusManager.STATUS_FAILED) {
            adInfo.status = DownloadStatusManager.STATUS_START;
            DownloadStatusManager.getInstance().update(adTemplate);
        }
        downloadProxy.startDownload(context, params.mDownloadid, params);
    }

    /** Opens the installer on the downloaded file and tells the notifications. */
    public void installApp() {
        File apk = new File(String.valueOf(adInfo.downloadFilePath));
        if (ApkUtils.installApk(KsAdSDKImpl.get().getContext(), apk.getPath())) {
            DownloadManager2.getInstance().notificationListener.onInstallStarted(apk);
        }
    }

    /** False when the app has no launcher entry. */
    public boolean openApp() {
        Context context = KsAdSDKImpl.get().getContext();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(String.valueOf(adInfo.adBaseInfo.appPackageName));
        if (intent == null) {
            return false;
        }
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    /** The helper hears no more. */
    public void release() {
        listeners.clear();
        DownloadStatusManager.getInstance().unregister(this);
    }

    public DownloadParams getDownloadParams() {
        if (presetParams != null) {
            return presetParams;
        }
        DownloadParams params = new DownloadParams();
        params.mFileUrl = adInfo.adConversionInfo.appDownloadUrl;
        params.mDownloadid = CacheUtils.hashString(String.valueOf(params.mFileUrl));
        params.mAppName = adInfo.adBaseInfo.appName;
        params.mPkgname = adInfo.adBaseInfo.appPackageName;
        params.mVersion = adInfo.adBaseInfo.appVersion;
        params.mAppIcon = adInfo.adBaseInfo.appIconUrl;
        params.mAppSize = adInfo.adBaseInfo.packageSize;
        params.mShortDesc = adInfo.adBaseInfo.adDescription;
        params.downloadEnablePause = adInfo.downloadSafeInfo != null && adInfo.downloadSafeInfo.downloadPauseEnable;
        return params;
    }

    /** DownloadStatusManager: the state on adInfo changed. */
    public void onStatusChanged() {
        Set<KsAppDownloadListener> all = new LinkedHashSet<>();
        if (downloadListener != null) {
            all.add(downloadListener);
        }
        all.addAll(listeners);
        for (KsAppDownloadListener listener : all) {
            dispatch(listener);
        }
    }

    private void dispatch(KsAppDownloadListener listener) {
        switch (adInfo.status) {
            case DownloadStatusManager.STATUS_START:
                listener.onDownloadStarted();
                break;
            case DownloadStatusManager.STATUS_PROGRESS:
                listener.onProgressUpdate(adInfo.progress);
                break;
            case DownloadStatusManager.STATUS_PAUSED:
                if (listener instanceof AppDownloadListenerAdapter) {
                    ((AppDownloadListenerAdapter) listener).onPaused(adInfo.progress);
                } else {
                    listener.onProgressUpdate(adInfo.progress);
                }
                break;
            case DownloadStatusManager.STATUS_FAILED:
                listener.onDownloadFailed();
                break;
            case DownloadStatusManager.STATUS_FINISHED:
                listener.onDownloadFinished();
                break;
            case DownloadStatusManager.STATUS_INSTALLED:
                listener.onInstalled();
                break;
            default:
                listener.onIdle();
                break;
        }
    }
}
