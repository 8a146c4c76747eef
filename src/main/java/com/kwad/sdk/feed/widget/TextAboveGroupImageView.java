/*
 * A feed ad card that shows a description above a row of three images, fills them from an
 * AdTemplate and routes taps to dislike, app launch, download or web pages. The base class
 * supplies the layout through getLayoutId; initViews looks up the child views, and bindData fills
 * them after calling super.bindData, then reads adInfo and adTemplate. initViews has to run before
 * bindData, because bindData dereferences the view fields that initViews assigns. onClick handles
 * dislike taps first; any other tap is reported with notifyAdClick and then opens whatever the ad
 * leads to.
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

public class TextAboveGroupImageView extends FeedBaseView implements View.OnClickListener {
    /**
     * Holds two strings back to back, which decode reads as slices with separate keys: entries 0
     * to 26 with key 3888 form the first Logger2.e argument, and entries 27 to 62 with key 4152
     * form the second.
     */
    private static short[] encoded = {3958, 3925, 3925, 3924, 3940, 3925, 3912, 3908, 3953, 3922, 3935, 3910, 3925, 3959,
            3906, 3935, 3909, 3904, 3961, 3933, 3921, 3927, 3925, 3942, 3929, 3925, 3911, 4191, 4189, 4172, 4209, 4181,
            4185, 4191, 4189, 4205, 4170, 4180, 4212, 4177, 4171, 4172, 4120, 4171, 4177, 4162, 4189, 4120, 4180, 4189,
            4171, 4171, 4120, 4172, 4176, 4185, 4182, 4120, 4172, 4176, 4170, 4189, 4189};
    public TextView descView;
    public ImageView dislikeView;
    public ImageView imageLeft;
    public ImageView imageMid;
    public ImageView imageRight;
    public KsLogoView logoView;

    public TextAboveGroupImageView(@NonNull Context context) {
        super(context);
    }

    @Override // com.kwad.sdk.feed.widget.base.FeedBaseView
    public void initViews() {
        this.descView = findViewById(R.id.ksad_ad_desc);
        ((KSFrameLayout) findViewById(R.id.ksad_image_container)).setRatio(0.56f);
        this.imageLeft = findViewById(R.id.ksad_ad_image_left);
        this.imageMid = findViewById(R.id.ksad_ad_image_mid);
        this.imageRight = findViewById(R.id.ksad_ad_image_right);
        this.dislikeView = findViewById(R.id.ksad_ad_dislike);
        this.logoView = findViewById(R.id.ksad_ad_dislike_logo);
    }

    @Override // com.kwad.sdk.feed.widget.base.FeedBaseView
    public int getLayoutId() {
        return R.layout.ksad_feed_text_above_group_image;
    }

    @Override // com.kwad.sdk.feed.widget.base.FeedBaseView
    public void bindData(@NonNull AdTemplate adTemplate) {
        super.bindData(adTemplate);
        this.descView.setText(AdInfoHelper.getAdDescription(this.adInfo));
        this.logoView.setAdTemplate(adTemplate);
        List<String> imageUrls = AdInfoHelper.getImageUrls(this.adInfo);
        // The images load only when there are at least three URLs, and the first three fill left,
        // middle and right in that order. With two URLs, for example, no slot is loaded and an
        // error is logged instead; URLs past index 2 are ignored.
        if (imageUrls.size() >= 3) {
            KSImageLoader.loadImage(this.imageLeft, imageUrls.get(0), this.adTemplate);
            KSImageLoader.loadImage(this.imageMid, imageUrls.get(1), this.adTemplate);
            KSImageLoader.loadImage(this.imageRight, imageUrls.get(2), this.adTemplate);
        } else {
            Logger2.e(decode(encoded, 0, 27, 3888), decode(encoded, 27, 63, 4152));
        }
        // Both the dislike icon and the whole card share this listener, so onClick tells them
        // apart by comparing the clicked view with dislikeView.
        this.dislikeView.setOnClickListener(this);
        setOnClickListener(this);
    }

    // Decodes an XOR-obfuscated slice of the encoded table.
    private static String decode(short[] data, int start, int end, int key) {
        char[] chars = new char[end - start];
        // Builds end minus start characters, each being data[start + index] XOR key cut to a char.
        // The slice 27 to 63, for example, yields 36 characters; an end below start would throw
        // NegativeArraySizeException.
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (data[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Checked first so that a dislike tap is never reported as an ad click and never launches
        // anything.
        if (view == this.dislikeView) {
            onDislikeClick();
        } else if (AppLaunchHelper.tryLaunch(getContext(), this.adTemplate, 1) == 1) {
            // a result of 1 means the click has already been handled
            notifyAdClick();
        } else {
            // Reached when tryLaunch returns anything other than 1. The click is still reported,
            // then app ads open the download page with the host context and interaction listener,
            // and other ads open the web page with this view's context.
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
