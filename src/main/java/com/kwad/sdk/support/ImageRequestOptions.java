package com.kwad.sdk.support;

import com.bumptech.glide.request.RequestOptions;

/** How the feed loads an author's picture: cut to a circle. */
public class ImageRequestOptions extends RequestOptions {
    public ImageRequestOptions() {
        circleCrop();
    }
}
