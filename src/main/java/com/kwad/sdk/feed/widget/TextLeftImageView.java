/*
 * A feed ad card with a description beside a rounded image and a download button, filled from an
 * AdTemplate. initViews looks up the views and rounds the image corners; bindData fills the text
 * and first image, then bindDownloadLayout sets up the logo and button. For app ads it also
 * creates a DownloadHelper in downloadModel, which onDetach later unhooks. Every tap except
 * dislike goes through DownloadLauncher, whose callback reports the click via notifyAdClick.
 */
package com.kwad.sdk.feed.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.download.helper.DownloadLauncher;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.page.widget.RoundAngleImageView;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.widget.base.FeedBaseView;
import com.kwad.sdk.utils.ViewUtils;
import com.kwad.sdk.widget.DownloadProgressView;
import com.kwad.sdk.widget.KSFrameLayout;
import com.kwad.sdk.widget.KsLogoView;
import com.youxiao.ssp.R;

import java.util.List;

public class TextLeftImageView extends FeedBaseView implements View.OnClickListener {
    /**
     * Two strings stored back to back: entries 0 to 20 with key 492 and entries 21 to 54 with key
     * 6098, used as the two Logger2.e arguments.
     */
    private static short[] encoded = {426, 393, 393, 392, 440, 393, 404, 408, 416, 393, 394, 408, 421, 385, 397, 395, 393,
            442, 389, 393, 411, 6069, 6071, 6054, 6043, 6079, 6067, 6069, 6071, 6023, 6048, 6078, 6046, 6075, 6049,
            6054, 6130, 6049, 6075, 6056, 6071, 6130, 6078, 6071, 6049, 6049, 6130, 6054, 6074, 6067, 6076, 6130, 6077,
            6076, 6071};
    public TextView descView;
    public RoundAngleImageView imageView;
    public ImageView dislikeView;
    /**
     * Stays null for ads that AdInfoHelper.isAppAd rejects, because bindDownloadLayout creates the
     * helper only for app ads.
     */
    public DownloadHelper downloadModel;
    public KsLogoView logoView;
    public DownloadProgressView downloadButton;

    public TextLeftImageView(@NonNull Context context) {
        super(context);
    }

    @Override // com.kwad.sdk.feed.widget.base.FeedBaseView
    public void initViews() {
        this.descView = findViewById(R.id.ksad_ad_desc);
        ((KSFrameLayout) findViewById(R.id.ksad_image_container)).setRatio(0.66f);
        this.imageView = findViewById(R.id.ksad_ad_image);
        // The 3 dp corner radius is converted to pixels for the current screen density before it
        // is applied to the image.
        this.imageView.setRadius(DensityUtil.dip2px(getContext(), 3.0f));
        this.dislikeView = findViewById(R.id.ksad_ad_dislike);
        this.downloadButton = findViewById(R.id.ksad_app_download_btn);
        this.logoView = findViewById(R.id.ksad_feed_logo);
    }

    @Override // com.kwad.sdk.feed.widget.base.FeedBaseView
    public int getLayoutId() {
        return R.layout.ksad_feed_text_left_image;
    }

    /**
     * The logo and the download button get the template and click listener for every ad, but a
     * DownloadHelper is created only for app ads. The button is therefore bound even when no
     * helper exists.
     */
    private void bindDownloadLayout() {
        this.logoView.setAdTemplate(this.adTemplate);
        this.downloadButton.setAdTemplate(this.adTemplate);
        this.downloadButton.setOnClickListener(this);
        if (AdInfoHelper.isAppAd(this.adInfo)) {
            // The button's listener is passed to the constructor and also added, and onDetach
            // removes the same getAppDownloadListener result from this helper.
            DownloadHelper downloadHelper = new DownloadHelper(this.adTemplate, null, this.downloadButton.getAppDownloadListener());
            this.downloadModel = downloadHelper;
            downloadHelper.addDownloadListener(this.downloadButton.getAppDownloadListener());
        }
    }

    @Override // com.kwad.sdk.feed.widget.base.FeedBaseView
    public void bindData(@NonNull AdTemplate adTemplate) {
        super.bindData(adTemplate);
        this.descView.setText(AdInfoHelper.getAdDescription(this.adInfo));
        List<String> imageUrls = AdInfoHelper.getImageUrls(this.adInfo);
        // Only the first URL is loaded. An empty list logs an error but binding continues, so the
        // button and listeners are still set up.
        if (imageUrls.size() >= 1) {
            KSImageLoader.loadImage(this.imageView, imageUrls.get(0), this.adTemplate);
        } else {
            Logger2.e(decode(encoded, 0, 21, 492), decode(encoded, 21, 55, 6098));
        }
        bindDownloadLayout();
        this.dislikeView.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override // com.kwad.sdk.feed.widget.base.FeedBaseView
    public void onDetach() {
        // downloadModel is null for non-app ads, so only helpers created in bindDownloadLayout
        // have the button listener removed here.
        super.onDetach();
        DownloadHelper downloadHelper = this.downloadModel;
        if (downloadHelper != null) {
            downloadHelper.removeDownloadListener(this.downloadButton.getAppDownloadListener());
        }
    }

    // Decodes an XOR-obfuscated slice of the encoded table.
    private static String decode(short[] data, int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (data[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Lets the anonymous DownloadLauncher callback call notifyAdClick on the given card.
     */
    public static void dispatchAdClick(TextLeftImageView textLeftImageView) {
        textLeftImageView.notifyAdClick();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Returning here keeps dislike taps out of DownloadLauncher, so they are never reported as
        // ad clicks.
        if (view == this.dislikeView) {
            onDislikeClick();
            return;
        }
        // Click type 1 with the button-clicked flag marks a download-button tap, while type 2
        // covers taps on the card. For non-app ads the launcher receives a null helper.
        DownloadLauncher.launch(new DownloadLauncher.Builder(ViewUtils.getViewContext(this)).setAdTemplate(this.adTemplate).setDownloadHelper(this.downloadModel).setClickType(view == this.downloadButton ? 1 : 2).setDownloadButtonClicked(view == this.downloadButton).setCallback(new DownloadLauncher.Callback() {
            @Override // com.kwad.sdk.core.download.helper.DownloadLauncher.Callback
            public void onAdClicked() {
                TextLeftImageView.dispatchAdClick(TextLeftImageView.this);
            }
        }));
    }
}
