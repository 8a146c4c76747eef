/*
 * Stand-in for org.xutils.image.ImageOptions (xUtils 3, not served by the registry): how an image
 * is shown, built with ImageOptions.Builder.
 */
package org.xutils.image;

import android.widget.ImageView;

public class ImageOptions {
    public static final ImageOptions DEFAULT = new ImageOptions();

    private ImageView.ScaleType imageScaleType = ImageView.ScaleType.CENTER_CROP;
    private boolean useMemCache = true;
    private boolean circular;
    private boolean square;
    private int loadingDrawableId;
    private int failureDrawableId;

    protected ImageOptions() {
    }

    public ImageView.ScaleType getImageScaleType() {
        return imageScaleType;
    }

    public boolean isUseMemCache() {
        return useMemCache;
    }

    public boolean isCircular() {
        return circular;
    }

    public boolean isSquare() {
        return square;
    }

    public int getLoadingDrawableId() {
        return loadingDrawableId;
    }

    public int getFailureDrawableId() {
        return failureDrawableId;
    }

    public static class Builder {
        protected ImageOptions options;

        public Builder() {
            options = new ImageOptions();
        }

        public ImageOptions build() {
            return options;
        }

        public Builder setImageScaleType(ImageView.ScaleType imageScaleType) {
            options.imageScaleType = imageScaleType;
            return this;
        }

        public Builder setUseMemCache(boolean useMemCache) {
            options.useMemCache = useMemCache;
            return this;
        }

        public Builder setIgnoreGif(boolean ignoreGif) {
            return this;
        }

        public Builder setCircular(boolean circular) {
            options.circular = circular;
            return this;
        }

        public Builder setSquare(boolean square) {
            options.square = square;
            return this;
        }

        public Builder setLoadingDrawableId(int loadingDrawableId) {
            options.loadingDrawableId = loadingDrawableId;
            return this;
        }

        public Builder setFailureDrawableId(int failureDrawableId) {
            options.failureDrawableId = failureDrawableId;
            return this;
        }
    }
}
