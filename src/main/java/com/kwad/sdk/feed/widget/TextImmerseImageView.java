/*
 * A feed ad card that shows a description over a single image, fills it from an AdTemplate and
 * routes taps. initViews looks up the views and bindData fills the description, logo and first
 * image, then registers this view as the listener for both the dislike icon and the whole card.
 * onClick handles dislike first; any other tap tries AppLaunchHelper, reports the click, and
 * otherwise opens a download page for app ads or a web page for other ads.
 */
package com.kwad.sdk.feed.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.download.helper.AppLaunchHelper;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.page.AdWebViewActivityProxy;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.FeedDownloadActivityProxy;
import com.kwad.sdk.feed.widget.base.FeedBaseView;
import com.kwad.sdk.widget.KSFrameLayout;
import com.kwad.sdk.widget.KsLogoView;
import com.youxiao.ssp.R;

import java.util.List;

public class TextImmerseImageView extends FeedBaseView implements View.OnClickListener {
    /**
     * Two log strings laid end to end: entries 0 to 23 with key 1585 and entries 24 to 57 with key
     * 2386, passed as the Logger2.e arguments.
     */
    private static short[] encoded = {1655, 1620, 1620, 1621, 1637, 1620, 1609, 1605, 1656, 1628, 1628, 1620, 1603, 1602,
            1620, 1656, 1628, 1616, 1622, 1620, 1639, 1624, 1620, 1606, 2357, 2359, 2342, 2331, 2367, 2355, 2357, 2359,
            2311, 2336, 2366, 2334, 2363, 2337, 2342, 2418, 2337, 2363, 2344, 2359, 2418, 2366, 2359, 2337, 2337, 2418,
            2342, 2362, 2355, 2364, 2418, 2365, 2364, 2359};
    public TextView descView;
    public ImageView imageView;
    public ImageView dislikeView;
    public KsLogoView logoView;

    public TextImmerseImageView(@NonNull Context context) {
        super(context);
    }

    @Override // com.kwad.sdk.feed.widget.base.FeedBaseView
    public void initViews() {
        ((KSFrameLayout) findViewById(R.id.ksad_container)).setRatio(0.56f);
        this.descView = findViewById(R.id.ksad_ad_desc);
        this.imageView = findViewById(R.id.ksad_ad_image);
        this.dislikeView = findViewById(R.id.ksad_ad_dislike);
        this.logoView = findViewById(R.id.ksad_feed_logo);
    }

    @Override // com.kwad.sdk.feed.widget.base.FeedBaseView
    public int getLayoutId() {
        return R.layout.ksad_feed_text_immerse_image;
    }

    @Override // com.kwad.sdk.feed.widget.base.FeedBaseView
    public void bindData(@NonNull AdTemplate adTemplate) {
        super.bindData(adTemplate);
        this.descView.setText(AdInfoHelper.getAdDescription(this.adInfo));
        List<String> imageUrls = AdInfoHelper.getImageUrls(this.adInfo);
        this.logoView.setAdTemplate(adTemplate);
        // At least one URL is needed; only the first is loaded. An empty list logs an error and
        // leaves the image unloaded.
        if (imageUrls.size() >= 1) {
            KSImageLoader.loadImage(this.imageView, imageUrls.get(0), this.adTemplate);
        } else {
            Logger2.e(decode(encoded, 0, 24, 1585), decode(encoded, 24, 58, 2386));
        }
        // Both the dislike icon and the card use this listener, so onClick compares the clicked
        // view with dislikeView to tell them apart.
        this.dislikeView.setOnClickListener(this);
        setOnClickListener(this);
    }

    // Decodes an XOR-obfuscated slice of the encoded table.
    private static String decode(short[] data, int start, int end, int key) {
        char[] chars = new char[end - start];
        // Output length is end minus start; each character is the table entry XOR key, so the
        // slice 0 to 24 yields 24 characters.
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (data[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // A dislike tap is handled before any launch attempt and is not counted as an ad click.
        if (view == this.dislikeView) {
            onDislikeClick();
        } else if (AppLaunchHelper.tryLaunch(getContext(), this.adTemplate, 1) == 1) {
            // a result of 1 means the click has already been handled
            notifyAdClick();
        } else {
            // Reached when tryLaunch does not return 1. The click is reported before navigation;
            // app ads then open the download page with hostContext and adInteractionListener, and
            // other ads open the web page.
            boolean isAppAd = AdInfoHelper.isAppAd(this.adInfo);
            notifyAdClick();
            if (isAppAd) {
                FeedDownloadActivityProxy.launch(this.hostContext, this.adTemplate, this.adInteractionListener);
            } else {
                AdWebViewActivityProxy.launch(getContext(), this.adTemplate);
            }
        }
    }
}
