/*
 * A feed ad card with a description above one image and a bottom bar that is either an app
 * download bar or an H5 bar, chosen in bindData by AdInfoHelper.isAppAd. For app ads,
 * bindDownloadLayout creates a DownloadHelper tied to the download button's listener and stores it
 * in downloadModel; onDetach later removes that listener. Every tap except dislike goes through
 * DownloadLauncher, which reports the click back through a callback that calls notifyAdClick.
 * initViews must run before bindData, and bindData before any click, because both read the fields
 * set earlier.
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

public class TextAboveImageView extends FeedBaseView implements View.OnClickListener {
    /**
     * Two log strings stored back to back: entries 0 to 21 with key 8738 and entries 22 to 55 with
     * key 7096, passed as the first and second Logger2.e arguments.
     */
    private static short[] encoded = {8804, 8775, 8775, 8774, 8822, 8775, 8794, 8790, 8803, 8768, 8781, 8788, 8775, 8811,
            8783, 8771, 8773, 8775, 8820, 8779, 8775, 8789, 7135, 7133, 7116, 7153, 7125, 7129, 7135, 7133, 7149, 7114,
            7124, 7156, 7121, 7115, 7116, 7064, 7115, 7121, 7106, 7133, 7064, 7124, 7133, 7115, 7115, 7064, 7116, 7120,
            7129, 7126, 7064, 7127, 7126, 7133};
    public TextView descView;
    public ImageView imageView;
    public ImageView dislikeView;
    /**
     * Only bindDownloadLayout assigns this, so it stays null for non-app ads; onClick then hands
     * null to the launcher builder, and onDetach skips removing the listener.
     */
    public DownloadHelper downloadModel;
    public KsLogoView logoView;
    public DownloadProgressView downloadButton;

    public TextAboveImageView(@NonNull Context context) {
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
        return R.layout.ksad_feed_text_above_image;
    }

    /**
     * Fills the H5 bar with the description and action text. Both the cover and the open button
     * report to onClick, where neither matches downloadButton, so both are sent as click type 2.
     */
    private void bindH5Layout() {
        // Only the H5 container is shown here.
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
        // The default icon is set before loadAppIcon so that a placeholder is in place if the load
        // does not replace it.
        imageView.setImageResource(R.drawable.ksad_default_app_icon);
        KSImageLoader.loadAppIcon(imageView, AdInfoHelper.getAppIconUrl(this.adInfo), this.adTemplate, 8);
        textView2.setText(AdInfoHelper.getAdDescription(this.adInfo));
        this.downloadButton.setAdTemplate(this.adTemplate);
        this.downloadButton.setOnClickListener(this);
        // The button's listener goes both into the constructor and into addDownloadListener.
        // onDetach removes it using the same getAppDownloadListener result, so that method must
        // keep returning the same object for the removal to match.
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
        // Only the first URL is used; with an empty list the image stays unloaded and an error is
        // logged, and binding still goes on to the bottom bar.
        if (imageUrls.size() >= 1) {
            KSImageLoader.loadImage(this.imageView, imageUrls.get(0), this.adTemplate);
        } else {
            Logger2.e(decode(encoded, 0, 22, 8738), decode(encoded, 22, 56, 7096));
        }
        // The two bind methods set opposite visibilities on the H5 and download containers, so
        // this branch decides which bar the user sees.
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
        // The null check covers H5 ads and cards that were never bound; otherwise the button's
        // listener is detached from the helper so the button stops receiving download updates
        // after this view is detached.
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
     * Calls notifyAdClick on the given card; the DownloadLauncher callback in onClick uses it to
     * report the click.
     */
    public static void dispatchAdClick(TextAboveImageView textAboveImageView) {
        textAboveImageView.notifyAdClick();
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        // Dislike taps return early, so they never reach DownloadLauncher and are never counted as
        // ad clicks.
        if (view == this.dislikeView) {
            onDislikeClick();
            return;
        }
        // Click type is 1 for the download button and 2 for any other view, such as the card, the
        // H5 cover or the H5 button; setDownloadButtonClicked follows the same test. The click is
        // reported only if the launcher calls onAdClicked.
        DownloadLauncher.launch(new DownloadLauncher.Builder(ViewUtils.getViewContext(this)).setAdTemplate(this.adTemplate).setDownloadHelper(this.downloadModel).setClickType(view == this.downloadButton ? 1 : 2).setDownloadButtonClicked(view == this.downloadButton).setCallback(new DownloadLauncher.Callback() {
            @Override // com.kwad.sdk.core.download.helper.DownloadLauncher.Callback
            public void onAdClicked() {
                TextAboveImageView.dispatchAdClick(TextAboveImageView.this);
            }
        }));
    }
}
