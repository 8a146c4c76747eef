package com.kwad.sdk.core.imageloader;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.core.response.model.AdTemplate;

import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;

/** Loads the ads' images, app icons and authors' avatars into their views. */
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

    /** An author's avatar, cropped round (the placeholder shows until it loads, and if it fails). */
    public static void loadCircleIcon(ImageView imageView, String url, Drawable placeholder) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder).circleCrop().into(imageView);
    }

    /** The same, with a 1 dp ring of the colour around it. */
    public static void loadCircleIcon(ImageView imageView, String url, Drawable placeholder, int borderColor) {
        Glide.with(imageView).load(url).placeholder(placeholder).error(placeholder)
                .transform(new CropCircleWithBorderTransformation(DensityUtil.dip2px(imageView.getContext(), 1), borderColor))
                .into(imageView);
    }
}
