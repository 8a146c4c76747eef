package com.kwad.sdk.core.imageloader;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.core.response.model.AdTemplate;

/** Loads the ads' images and app icons into their views. */
public class KSImageLoader {
    public static void loadImage(ImageView imageView, String url, AdTemplate adTemplate) {
        Glide.with(imageView).load(url).into(imageView);
    }

    /** The icon's corners are rounded by radiusDp. */
    public static void loadAppIcon(ImageView imageView, String url, AdTemplate adTemplate, int radiusDp) {
        Glide.with(imageView).load(url)
                .transform(new RoundedCorners(Math.max(1, DensityUtil.dip2px(imageView.getContext(), radiusDp))))
                .into(imageView);
    }
}
