package app.vod.core.banner;

import android.graphics.Bitmap;

import cn.jaldera.vod.banner.BlurBanner;

import h.ui.banner.BannerViewBinder;

/**
 * The home page's banner row, BannerViewBinder under the listener the home page speaks: taps and
 * blurred pictures go to a BlurBanner.OnBannerListener. index picks the banner ad of the start
 * config (0 to 4; -1 for none).
 */
public class BannerBinder extends BannerViewBinder {
    public BannerBinder setListener(BlurBanner.OnBannerListener listener, int index) {
        selectAd(new BlurBanner.OnBannerActionListener() {
            @Override
            public void onBlurBitmap(int position, Bitmap bitmap) {
                listener.onBlurred(position, bitmap);
            }

            @Override
            public void onBannerClick(int position, Object item) {
                listener.onItemClick(position, item);
            }
        }, index);
        return this;
    }
}
