package com.kwad.sdk.core.response.model;

/**
 * A cover or first frame of an ad's video: its address, size, whether it was loaded and whether
 * it is the cover.
 */
public class VideoCoverInfo {
    public final String url;
    public final int width;
    public final int height;
    public final boolean loaded;
    public final boolean cover;

    public VideoCoverInfo(String url, int width, int height, boolean loaded, boolean cover) {
        this.url = url;
        this.width = width;
        this.height = height;
        this.loaded = loaded;
        this.cover = cover;
    }
}
