/*
 * A feed ad card with a description, an image below it and a bottom bar that is either an app
 * download bar or an H5 bar, chosen by AdInfoHelper.isAppAd. bindData calls super.bindData, fills
 * the shared parts and then calls one of the two bar binders; the download binder creates a
 * DownloadHelper in downloadModel that onDetach later unhooks. All taps except dislike are handed
 * to DownloadLauncher, whose callback reports the click with notifyAdClick. The view fields come
 * from initViews, so it must run before bindData.
 */
package com.kwad.sdk.feed.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.download.helper.DownloadLauncher;
import com.kwad.sdk.core.imageloader.KSImageLoader;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.widget.base.FeedBaseView;
import com.kwad.sdk.utils.ViewUtils;
import com.kwad.sdk.widget.DownloadProgressView;
import com.kwad.sdk.widget.KSFrameLayout;
import com.kwad.sdk.widget.KsLogoView;
import com.youxiao.ssp.R;

import java.util.List;

public class TextBelowImageView extends FeedBaseView implements View.OnClickListener {
    /**
     * Two strings stored in sequence: entries 0 to 21 with key 111 and entries 22 to 55 with key
     * 4323, used as the two Logger2.e arguments.
     */
    private static short[] encoded = {41, 10, 10, 11, 59, 10, 23, 27, 45, 10, 3, 0, 24, 38, 2, 14, 8, 10, 57, 6, 10, 24, 4228,
            4230, 4247, 4266, 4238, 4226, 4228, 4230, 4278, 4241, 4239, 4271, 4234, 4240, 4247, 4291, 4240, 4234, 4249,
            4230, 4291, 4239, 4230, 4240, 4240, 4291, 4247, 4235, 4226, 4237, 4291, 4236, 4237, 4230};
    public TextView descView;
    public ImageView imageView;
    public ImageView dislikeView;
    /**
     * Null until bindDownloadLayout runs, which happens only for app ads; onClick and onDetach
     * both have to allow for null here.
     */
    public DownloadHelper downloadModel;
    public KsLogoView logoView;
    public DownloadProgressView downloadButton;

    public TextBelowImageView(@NonNull Context context) {
        super(context);
    }

    @Override // com.kwad.sdk.feed.widget.base.FeedBaseView
    public void initViews() {
        this.descView = findViewById(R.id.ksad_ad_desc);
        ((KSFrameLayout) findViewById(R.id.ksad_image_container)).setRatio(0.56f);
        this.imageView = findViewById(R.id.ksad_ad_image);
        this.dislikeView = findViewById(R.id.ksad_ad_dislike);
        this.logoView = findViewById(R.id.ksad_ad_dislike_logo);
        this.downloadButton = findViewById(R.id.ksad_app_download_btn);
    }

    @Override // com.kwad.sdk.feed.widget.base.FeedBaseView
    public int getLayoutId() {
        return R.layout.ksad_feed_text_below_image;
    }

    /**
     * Sets the H5 description and action text and routes both the cover and the open button to
     * onClick, where they count as click type 2.
     */
    private void bindH5Layout() {
        // Exactly one of the two bars is shown.
        findViewById(R.id.ksad_ad_h5_container).setVisibility(View.VISIBLE);
        findViewById(R.id.ksad_ad_download_container).setVisibility(View.GONE);
        TextView textView = findViewById(R.id.ksad_h5_desc);
        TextView textView2 = findViewById(R.id.ksad_h5_open_btn);
        textView.setText(AdInfoHelper.getAdDescription(this.adInfo));
        textView2.setText(AdInfoHelper.getActionText(this.adInfo));
        findViewById(R.id.ksad_h5_open_cover).setOnClickListener(this);
        textView2.setOnClickListener(this);
    }

    private void bindDownloadLayout() {
        findViewById(R.id.ksad_ad_download_container).setVisibility(View.VISIBLE);
        findViewById(R.id.ksad_ad_h5_container).setVisibility(View.GONE);
        ImageView imageView = findViewById(R.id.ksad_app_icon);
        TextView textView = findViewById(R.id.ksad_app_title);
        TextView textView2 = findViewById(R.id.ksad_app_desc);
        textView.setText(AdInfoHelper.getAppName(this.adInfo));
        // The bundled icon is put in place before loadAppIcon so that something is shown if the
        // remote icon does not load.
        imageView.setImageResource(R.drawable.ksad_default_app_icon);
        KSImageLoader.loadAppIcon(imageView, AdInfoHelper.getAppIconUrl(this.adInfo), this.adTemplate, 8);
        textView2.setText(AdInfoHelper.getAdDescription(this.adInfo));
        this.downloadButton.setAdTemplate(this.adTemplate);
        this.downloadButton.setOnClickListener(this);
        // The same listener object is passed to the constructor, added with addDownloadListener,
        // and removed in onDetach, so the button receives progress from this helper until the view
        // is detached.
        DownloadHelper downloadHelper = new DownloadHelper(this.adTemplate, null, this.downloadButton.getAppDownloadListener());
        this.downloadModel = downloadHelper;
        downloadHelper.addDownloadListener(this.downloadButton.getAppDownloadListener());
    }

    @Override // com.kwad.sdk.feed.widget.base.FeedBaseView
    public void bindData(@NonNull AdTemplate adTemplate) {
        super.bindData(adTemplate);
        this.descView.setText(AdInfoHelper.getAdDescription(this.adInfo));
        this.logoView.setAdTemplate(adTemplate);
        List<String> imageUrls = AdInfoHelper.getImageUrls(this.adInfo);
        // A non-empty URL list loads its first entry into the image; an empty list logs an error
        // and leaves the image as it is, but the bar is still bound.
        if (imageUrls.size() >= 1) {
            KSImageLoader.loadImage(this.imageView, imageUrls.get(0), this.adTemplate);
        } else {
            Logger2.e(decode(encoded, 0, 22, 111), decode(encoded, 22, 56, 4323));
        }
        // Picks the bar: app ads get the download bar and a DownloadHelper, and all other ads get
        // the H5 bar with no helper.
        if (AdInfoHelper.isAppAd(this.adInfo)) {
            bindDownloadLayout();
        } else {
            bindH5Layout();
        }
        this.dislikeView.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override // com.kwad.sdk.feed.widget.base.FeedBaseView
    public void onDetach() {
        // Removing the listener after super.onDetach stops the helper from pushing download
        // updates to a detached button; H5 ads skip this step because downloadModel is null.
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
     * Lets the anonymous DownloadLauncher callback report the click on the given card through
     * notifyAdClick.
     */
    public static void dispatchAdClick(TextBelowImageView textBelowImageView) {
        textBelowImageView.notifyAdClick();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // An early return keeps dislike taps away from DownloadLauncher and away from click
        // reporting.
        if (view == this.dislikeView) {
            onDislikeClick();
            return;
        }
        // Taps on the download button are sent with click type 1 and the button-clicked flag set;
        // taps anywhere else use type 2 with the flag cleared. downloadModel is null for H5 ads.
        DownloadLauncher.launch(new DownloadLauncher.Builder(ViewUtils.getViewContext(this)).setAdTemplate(this.adTemplate).setDownloadHelper(this.downloadModel).setClickType(view == this.downloadButton ? 1 : 2).setDownloadButtonClicked(view == this.downloadButton).setCallback(new DownloadLauncher.Callback() {
            @Override // com.kwad.sdk.core.download.helper.DownloadLauncher.Callback
            public void onAdClicked() {
                TextBelowImageView.dispatchAdClick(TextBelowImageView.this);
            }
        }));
    }
}
