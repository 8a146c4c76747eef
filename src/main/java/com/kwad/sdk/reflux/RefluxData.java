package com.kwad.sdk.reflux;

import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.List;

/**
 * What a reflux ad card shows of its ad: the app's name, the ad's description, icon, first image
 * and action, the download's label and hint (none unless set), and the value its reports carry
 * (the ad's impression extra).
 */
public class RefluxData {
    private final AdTemplate adTemplate;
    private final DownloadHelper downloadHelper;
    public String progressLabel;
    public String progressHint;

    public RefluxData(AdTemplate adTemplate, DownloadHelper downloadHelper) {
        this.adTemplate = adTemplate;
        this.downloadHelper = downloadHelper;
    }

    private AdInfo adInfo() {
        return AdInfoHelper2.getAdInfo(adTemplate);
    }

    public AdTemplate getAdTemplate() {
        return adTemplate;
    }

    public DownloadHelper getDownloadHelper() {
        return downloadHelper;
    }

    public String getTitle() {
        return AdInfoHelper.getAppName(adInfo());
    }

    public String getDescription() {
        return AdInfoHelper.getAdDescription(adInfo());
    }

    public String getIconUrl() {
        return AdInfoHelper.getAppIconUrl(adInfo());
    }

    /** Null when the ad has no image. */
    public String getImageUrl() {
        List<String> imageUrls = AdInfoHelper.getImageUrls(adInfo());
        return imageUrls.isEmpty() ? null : imageUrls.get(0);
    }

    public String getActionText() {
        return AdInfoHelper.getActionText(adInfo());
    }

    public String getProgressLabel() {
        return progressLabel;
    }

    public String getProgressHint() {
        return progressHint;
    }

    public String getRefluxParam() {
        return adTemplate.impAdExtra;
    }
}
