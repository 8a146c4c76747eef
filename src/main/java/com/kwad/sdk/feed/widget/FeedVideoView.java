package com.kwad.sdk.feed.widget;

import android.content.Context;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.KsAdVideoPlayConfig;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * A video ad's feed item: the image item with the video's cover, and how the host wants its video
 * played (the ad's page plays it).
 */
public class FeedVideoView extends TextBelowImageView {
    public KsAdVideoPlayConfig videoPlayConfig;

    public FeedVideoView(@NonNull Context context) {
        super(context);
    }

    public void setVideoPlayConfig(KsAdVideoPlayConfig config) {
        videoPlayConfig = config;
    }

    @Override
    public void bindData(@NonNull AdTemplate adTemplate) {
        super.bindData(adTemplate);
        if (AdInfoHelper.isVideoMaterial(adInfo)) {
            KSImageLoader.loadImage(imageView, AdInfoHelper.getCoverUrl(adInfo), adTemplate);
        }
    }
}
