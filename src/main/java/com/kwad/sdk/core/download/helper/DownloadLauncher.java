package com.kwad.sdk.core.download.helper;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.core.download.DownloadStatusManager;
import com.kwad.sdk.core.download.webcard.DownloadTaskManager;
import com.kwad.sdk.core.page.AdWebViewActivityProxy;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.report.ServiceDelegate;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.FeedDownloadActivityProxy;

/**
 * What a click on an ad does: its deep link when the app can open it; otherwise the click is
 * reported (through the callback) and then a web ad opens its landing page, an app ad its
 * download page, or, when its download button was clicked, the download goes on (first through
 * the download-tips card when the ad asks for one and nothing is downloaded yet).
 */
public class DownloadLauncher {
    public static final int WINDOW_POP_BEFORE_DOWNLOAD = 1;

    /** Returns WINDOW_POP_BEFORE_DOWNLOAD when the download-tips card shows before the download, else 0. */
    public static int launch(Builder builder) {
        Context context = builder.context;
        AdTemplate adTemplate = builder.adTemplate;
        AdInfo adInfo = AdInfoHelper2.getAdInfo(adTemplate);
        if (AppLaunchHelper.tryLaunch(context, adTemplate, builder.clickType) == 1) {
            builder.notifyClicked();
            return 0;
        }
        builder.notifyClicked();
        if (!AdInfoHelper.isAppAd(adInfo)) {
            AdWebViewActivityProxy.launch(context, adTemplate);
        } else if (!builder.downloadButtonClicked) {
            FeedDownloadActivityProxy.launch(context, adTemplate, null);
        } else {
            DownloadHelper helper = builder.downloadHelper != null ? builder.downloadHelper : new DownloadHelper(adTemplate);
            if (helper.getStatus() == DownloadStatusManager.STATUS_IDLE && context instanceof Activity
                    && adInfo.downloadSafeInfo != null && adInfo.downloadSafeInfo.windowPopType == WINDOW_POP_BEFORE_DOWNLOAD) {
                new DownloadTaskManager().show((Activity) context, adTemplate, builder.clickType, adInfo.downloadSafeInfo.windowPopUrl);
                return WINDOW_POP_BEFORE_DOWNLOAD;
            }
            helper.handleClick(context);
        }
        return 0;
    }

    public interface Callback {
        void onAdClicked();
    }

    public static class Builder {
        private final Context context;
        private AdTemplate adTemplate;
        private DownloadHelper downloadHelper;
        private int clickType;
        private boolean downloadButtonClicked;
        private Callback callback;
        private ServiceDelegate.ReportInfo reportInfo;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setAdTemplate(AdTemplate adTemplate) {
            this.adTemplate = adTemplate;
            return this;
        }

        public Builder setDownloadHelper(DownloadHelper downloadHelper) {
            this.downloadHelper = downloadHelper;
            return this;
        }

        public Builder setClickType(int clickType) {
            this.clickType = clickType;
            return this;
        }

        public Builder setDownloadButtonClicked(boolean downloadButtonClicked) {
            this.downloadButtonClicked = downloadButtonClicked;
            return this;
        }

        public Builder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        /** Where the click came from: the launcher reports the ad's click with it. */
        public Builder setReportInfo(ServiceDelegate.ReportInfo reportInfo) {
            this.reportInfo = reportInfo;
            return this;
        }

        private void notifyClicked() {
            if (reportInfo != null) {
                AdReporter.reportAdClick(adTemplate, reportInfo, null);
            }
            if (callback != null) {
                callback.onAdClicked();
            }
        }
    }
}
