package com.kwad.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.kwad.sdk.core.download.helper.AppDownloadListenerAdapter;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * An app ad's download button: its text follows the download (the action text, then the percent,
 * then install, then open). A label and a hint, when given, stand before the percent and in place
 * of the action text.
 */
public class DownloadProgressView extends AppCompatTextView {
    private AdTemplate adTemplate;
    private AdInfo adInfo;
    private String progressLabel;
    private String progressHint;
    private final AppDownloadListenerAdapter downloadListener = new AppDownloadListenerAdapter() {
        @Override
        public void onIdle() {
            setText(progressHint != null ? progressHint : AdInfoHelper.getActionText(adInfo));
        }

        @Override
        public void onDownloadStarted() {
            onProgressUpdate(0);
        }

        @Override
        public void onProgressUpdate(int progress) {
            setText((progressLabel != null ? progressLabel : "") + progress + "%");
        }

        @Override
        public void onPaused(int progress) {
            onProgressUpdate(progress);
        }

        @Override
        public void onDownloadFinished() {
            setText(AdInfoHelper.getInstallAppLabel(adTemplate));
        }

        @Override
        public void onDownloadFailed() {
            onIdle();
        }

        @Override
        public void onInstalled() {
            setText(AdInfoHelper.getOpenAppLabel(adInfo));
        }
    };

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdTemplate(AdTemplate adTemplate) {
        this.adTemplate = adTemplate;
        this.adInfo = AdInfoHelper2.getAdInfo(adTemplate);
        downloadListener.onIdle();
    }

    public void bindAdInfo(AdInfo adInfo, String progressLabel, String progressHint) {
        this.adInfo = adInfo;
        this.progressLabel = progressLabel;
        this.progressHint = progressHint;
        downloadListener.onIdle();
    }

    public AppDownloadListenerAdapter getAppDownloadListener() {
        return downloadListener;
    }
}
