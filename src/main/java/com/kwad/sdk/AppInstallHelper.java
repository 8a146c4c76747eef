package com.kwad.sdk;

import android.graphics.drawable.Drawable;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.model.AdTemplate;

/** Follows an item's image load (its address, for the item's template): a failure is logged. */
public class AppInstallHelper implements RequestListener<Drawable> {
    private final String url;
    private final AdTemplate adTemplate;

    public AppInstallHelper(String url, AdTemplate adTemplate) {
        this.url = url;
        this.adTemplate = adTemplate;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Logger2.error("AppInstallHelper", "image failed: " + url + " for " + (adTemplate == null ? null : adTemplate.posId));
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
