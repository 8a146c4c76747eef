package app.vod.core.ui.event;

import android.graphics.Bitmap;

/**
 * Posted by the home page whose banner shows a new picture: a blurred copy of it, for the home
 * tab's header background.
 */
public class BannerBlurEvent {
    private Bitmap bitmap;

    public BannerBlurEvent setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
