/*
 * Binds one feed item's author icon, author name, description and action button to the ad template
 * held by the FeedPageContext, and keeps the button in step with the app download's state.
 * findViews must run before bindData, because bindData reads the view fields that findViews fills.
 * bindData registers a WeakCallback for this presenter with StyleManager and, for app ads that
 * have a DownloadHelper, adds the lazily built download listener; onUnbind removes both. The
 * download callbacks and onStateChanged share downloadFinished, which chooses between the fixed
 * finished look and the themed colors from getStyle(). Clicks on the three views go through
 * DownloadLauncher, which reports the click back through reportClick.
 */
package com.kwad.sdk.feed.kwai.kwai.presenter.convert;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.api.KsAppDownloadListener;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.core.download.helper.AppDownloadListenerAdapter;
import com.kwad.sdk.core.download.helper.DownloadHelper;
import com.kwad.sdk.core.download.helper.DownloadLauncher;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.kwai.kwai.kwai.FeedPageContext;
import com.kwad.sdk.feed.kwai.kwai.kwai.FeedPresenterBase;
import com.bumptech.glide.Glide;
import com.kwad.sdk.style.PresenterLifecycle;
import com.kwad.sdk.style.StyleManager;
import com.kwad.sdk.style.ThemeUtil;
import com.kwad.sdk.style.WeakCallback;
import com.kwad.sdk.support.ImageRequestOptions;
import com.kwad.sdk.utils.StringUtils2;
import com.kwad.sdk.widget.KSFrameLayout;
import com.youxiao.ssp.R;

public class ConvertButtonPresenter extends FeedPresenterBase implements View.OnClickListener, PresenterLifecycle {
    /**
     * Character table read by decodeString. Callers pass fixed index ranges and XOR keys, so the
     * table and every call's arguments must change together.
     */
    private static short[] encoded = {9682, 9713, 9713, 9712, 9692, 9723, 9721, 9713, 9693, 9696, 9713, 9721, 9685, 9712,
            9686, 9723, 9696, 9696, 9723, 9721, 9668, 9702, 9713, 9703, 9713, 9722, 9696, 9713, 9702, 9652, 9723, 9722,
            9664, 9724, 9713, 9721, 9713, 9689, 9723, 9712, 9713, 9687, 9724, 9717, 9722, 9715, 9713, 9712, 9652, 9696,
            9724, 9713, 9721, 9713, 9689, 9723, 9712, 9713, 9641, 4209, 4222, 4162, 4175, 4167, 4175, 4199, 4165, 4174,
            4175, 4215};

    public KSFrameLayout rootView;
    public TextView photoDescView;
    public ImageView authorIconView;
    public TextView authorNameView;
    public TextView convertButton;
    public AdTemplate adTemplate;
    public AdInfo adInfo;
    /**
     * Taken from the page context in bindData and may be null. When it is null, no download
     * listener is added in bindData or removed in onUnbind.
     */
    public DownloadHelper downloadHelper;
    /**
     * Built once by getDownloadListener and kept, so onUnbind removes the same instance that
     * bindData added.
     */
    public KsAppDownloadListener downloadListener;
    /**
     * A new one is made on each bindData call, and onUnbind unregisters whichever one is current.
     */
    public WeakCallback feedListener;
    /**
     * True while the button shows the finished or installed look. The download callbacks set it
     * and bindData resets it; onStateChanged reads it so that a style change does not paint over
     * that look with the themed colors.
     */
    public volatile boolean downloadFinished;

    // XOR-decodes the characters in [start, end) of the encoded table.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        int index = 0;

        // index counts output characters while position walks the table from start. For example,
        // start 59 and end 70 read entries 59 through 69 into 11 characters.
        for (int position = start; index < end - start; ++position) {
            chars[index] = (char) (encoded[position] ^ key);
            ++index;
        }

        return new String(chars);
    }

    /**
     * Creates the adapter on the first call and returns the cached instance on later calls.
     * Because of this, bindData and onUnbind always pass the same listener object to the helper.
     */
    private KsAppDownloadListener getDownloadListener() {
        if (this.downloadListener == null) {
            this.downloadListener = new AppDownloadListenerAdapter() {
                // Read only by onProgressUpdate: entries 0 to 5 with one key and entry 6 with
                // another.
                private final short[] progressEncoded = {5903, -10631, 5929, 22826, 22826, 22826, 26453};

                // XOR-decodes the characters in [start, end) of the progress text table.
                private String decodeProgressText(int start, int end, int key) {
                    char[] chars = new char[end - start];
                    int index = 0;

                    for (int position = start; index < end - start; ++position) {
                        chars[index] = (char) (progressEncoded[position] ^ key);
                        ++index;
                    }

                    return new String(chars);
                }

                @Override
                public void onPaused(int progress) {
                    // Restores the themed colors and clears downloadFinished. It then shows the
                    // paused label at the same fixed 76 dp width that onProgressUpdate uses, so
                    // switching between the two does not resize the button.
                    super.onPaused(progress);
                    ThemeUtil.applyTextColor(ConvertButtonPresenter.this.convertButton, ConvertButtonPresenter.this.getStyle().convertTextColor);
                    ThemeUtil.applyBackground(ConvertButtonPresenter.this.convertButton, ConvertButtonPresenter.this.getStyle().convertBackground);
                    ConvertButtonPresenter.this.downloadFinished = false;
                    ConvertButtonPresenter.this.convertButton.setText(AdInfoHelper.formatTagLabel(progress));
                    ViewGroup.LayoutParams layoutParams = ConvertButtonPresenter.this.convertButton.getLayoutParams();
                    layoutParams.width = DensityUtil.dip2px(ConvertButtonPresenter.this.getContext(), 76.0F);
                    ConvertButtonPresenter.this.convertButton.setLayoutParams(layoutParams);
                }

                @Override
                public void onDownloadFailed() {
                    ThemeUtil.applyTextColor(ConvertButtonPresenter.this.convertButton, ConvertButtonPresenter.this.getStyle().convertTextColor);
                    ThemeUtil.applyBackground(ConvertButtonPresenter.this.convertButton, ConvertButtonPresenter.this.getStyle().convertBackground);
                    ConvertButtonPresenter.this.downloadFinished = false;
                    ConvertButtonPresenter.this.convertButton.setText(AdInfoHelper.getActionText(ConvertButtonPresenter.this.adInfo));
                    ViewGroup.LayoutParams layoutParams = ConvertButtonPresenter.this.convertButton.getLayoutParams();
                    // -2 is ViewGroup.LayoutParams.WRAP_CONTENT. It undoes the fixed 76 dp width
                    // used while downloading, so the action text sizes the button again.
                    layoutParams.width = -2;
                    ConvertButtonPresenter.this.convertButton.setLayoutParams(layoutParams);
                }

                @Override
                public void onDownloadFinished() {
                    // Uses the fixed finish color and drawable rather than the style. It sets
                    // downloadFinished so that onStateChanged keeps this look.
                    ConvertButtonPresenter.this.convertButton
                            .setTextColor(ConvertButtonPresenter.this.getContext().getResources().getColor(R.color.ksad_feed_covert_finish));
                    ConvertButtonPresenter.this.convertButton.setBackgroundResource(R.drawable.ksad_feed_item_covert_btn_finish_bg);
                    ConvertButtonPresenter.this.downloadFinished = true;
                    ConvertButtonPresenter.this.convertButton.setText(AdInfoHelper.getInstallAppLabel(ConvertButtonPresenter.this.adTemplate));
                    ViewGroup.LayoutParams layoutParams = ConvertButtonPresenter.this.convertButton.getLayoutParams();
                    layoutParams.width = -2;
                    ConvertButtonPresenter.this.convertButton.setLayoutParams(layoutParams);
                }

                @Override
                public void onIdle() {
                    // Puts the button back in the state that bindData sets: themed colors, action
                    // text and wrap-content width.
                    ThemeUtil.applyTextColor(ConvertButtonPresenter.this.convertButton, ConvertButtonPresenter.this.getStyle().convertTextColor);
                    ThemeUtil.applyBackground(ConvertButtonPresenter.this.convertButton, ConvertButtonPresenter.this.getStyle().convertBackground);
                    ConvertButtonPresenter.this.downloadFinished = false;
                    ConvertButtonPresenter.this.convertButton.setText(AdInfoHelper.getActionText(ConvertButtonPresenter.this.adInfo));
                    ViewGroup.LayoutParams layoutParams = ConvertButtonPresenter.this.convertButton.getLayoutParams();
                    layoutParams.width = -2;
                    ConvertButtonPresenter.this.convertButton.setLayoutParams(layoutParams);
                }

                @Override
                public void onInstalled() {
                    // Same finished look as onDownloadFinished, but with the open-app label taken
                    // from adInfo.
                    ConvertButtonPresenter.this.convertButton
                            .setTextColor(ConvertButtonPresenter.this.getContext().getResources().getColor(R.color.ksad_feed_covert_finish));
                    ConvertButtonPresenter.this.convertButton.setBackgroundResource(R.drawable.ksad_feed_item_covert_btn_finish_bg);
                    ConvertButtonPresenter.this.downloadFinished = true;
                    ConvertButtonPresenter.this.convertButton.setText(AdInfoHelper.getOpenAppLabel(ConvertButtonPresenter.this.adInfo));
                    ViewGroup.LayoutParams layoutParams = ConvertButtonPresenter.this.convertButton.getLayoutParams();
                    layoutParams.width = -2;
                    ConvertButtonPresenter.this.convertButton.setLayoutParams(layoutParams);
                }

                @Override
                public void onProgressUpdate(int progress) {
                    ThemeUtil.applyTextColor(ConvertButtonPresenter.this.convertButton, ConvertButtonPresenter.this.getStyle().convertTextColor);
                    ThemeUtil.applyBackground(ConvertButtonPresenter.this.convertButton, ConvertButtonPresenter.this.getStyle().convertBackground);
                    ConvertButtonPresenter.this.downloadFinished = false;
                    // The label is a prefix, then the number, then a one-character suffix. For
                    // progress 42, the button reads prefix + "42" + suffix.
                    String prefix = decodeProgressText(0, 6, 22788);
                    StringBuilder builder = new StringBuilder();
                    builder.append(prefix);
                    builder.append(progress);
                    builder.append(decodeProgressText(6, 7, 26480));
                    ConvertButtonPresenter.this.convertButton.setText(builder.toString());
                    ViewGroup.LayoutParams layoutParams = ConvertButtonPresenter.this.convertButton.getLayoutParams();
                    // The fixed width keeps the button from growing or shrinking as the number of
                    // digits changes.
                    layoutParams.width = DensityUtil.dip2px(ConvertButtonPresenter.this.getContext(), 76.0F);
                    ConvertButtonPresenter.this.convertButton.setLayoutParams(layoutParams);
                }
            };
        }

        return this.downloadListener;
    }

    /**
     * Sends the touch coordinates recorded by the root KSFrameLayout with the report. onClick
     * calls this only from the launcher's onAdClicked callback.
     */
    private void reportClick(int clickItem) {
        AdReporter.reportClick(this.adTemplate, clickItem, this.rootView.getTouchCoords());
    }

    @Override
    public void bindData() {
        super.bindData();
        // The cast assumes the caller context is a FeedPageContext. Its data and downloadHelper
        // become the fields that the download callbacks and onClick read later.
        FeedPageContext pageContext = (FeedPageContext) super.callerContext;
        this.adTemplate = pageContext.data;
        this.adInfo = AdInfoHelper2.getAdInfo(this.adTemplate);
        this.downloadHelper = pageContext.downloadHelper;
        // A new WeakCallback wraps this presenter on each bind. onUnbind must run before the next
        // bind, or the earlier registration stays with StyleManager.
        this.feedListener = new WeakCallback(this);
        StyleManager.getInstance().registerReceiver(this.feedListener);
        String text = AdInfoHelper2.getPhotoDescription(this.adTemplate);
        // Visibility is set in both branches, so a rebind never keeps the previous item's
        // visibility.
        if (StringUtils2.isNullString(text)) {
            this.photoDescView.setVisibility(View.GONE);
        } else {
            this.photoDescView.setText(text);
            ThemeUtil.applyTextColor(this.photoDescView, this.getStyle().photoDescColor);
            this.photoDescView.setVisibility(View.VISIBLE);
        }

        // The same default drawable serves as both placeholder and error image. The icon slot
        // therefore shows it while loading and when the load fails.
        Glide.with(pageContext.host).load(AdInfoHelper2.getAuthorIconUrl(this.adTemplate))
                .placeholder(super.getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon))
                .error(super.getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon))
                .apply(new ImageRequestOptions())
                .into(this.authorIconView);
        text = AdInfoHelper2.getAuthorName(this.adTemplate);
        String authorName = text;
        // An empty author name is replaced by the default name only for ads. For a template that
        // is not an ad, the empty value is set as it is.
        if (StringUtils2.isNullString(text)) {
            authorName = text;
            if (AdInfoHelper2.isAd(this.adTemplate)) {
                authorName = super.getContext().getString(R.string.ksad_ad_default_username_normal);
            }
        }

        ThemeUtil.applyTextColor(this.authorNameView, this.getStyle().authorNameColor);
        this.authorNameView.setText(authorName);
        ThemeUtil.applyTextColor(this.convertButton, this.getStyle().convertTextColor);
        this.convertButton.setText(AdInfoHelper.getActionText(this.adInfo));
        ThemeUtil.applyBackground(this.convertButton, this.getStyle().convertBackground);
        // Resets the button to the idle look and wrap-content width. The view may still carry the
        // finished look or the 76 dp width from an earlier bind.
        this.downloadFinished = false;
        ViewGroup.LayoutParams layoutParams = this.convertButton.getLayoutParams();
        layoutParams.width = -2;
        this.convertButton.setLayoutParams(layoutParams);
        // Only app ads with a helper get the listener. Every other ad keeps the action text set
        // above for as long as it is bound.
        if (AdInfoHelper.isAppAd(this.adInfo) && this.downloadHelper != null) {
            this.downloadHelper.addDownloadListener(this.getDownloadListener());
        }

        this.authorIconView.setOnClickListener(this);
        this.authorNameView.setOnClickListener(this);
        this.convertButton.setOnClickListener(this);
    }

    /**
     * Logs the new state with a decoded tag and message, then re-applies every styled color from
     * getStyle(). The button keeps the finish color and drawable while downloadFinished is set, so
     * a style change does not hide that the download finished.
     */
    @Override
    public void onStateChanged(int state) {
        String message = decodeString(0, 59, 9620);
        message = message + state;
        Logger2.debug(decodeString(59, 70, 4138), message);
        ThemeUtil.applyBackground(this.rootView, this.getStyle().rootBackground);
        ThemeUtil.applyTextColor(this.photoDescView, this.getStyle().photoDescColor);
        ThemeUtil.applyTextColor(this.authorNameView, this.getStyle().authorNameColor);
        if (this.downloadFinished) {
            this.convertButton.setTextColor(super.getContext().getResources().getColor(R.color.ksad_feed_covert_finish));
            this.convertButton.setBackgroundResource(R.drawable.ksad_feed_item_covert_btn_finish_bg);
        } else {
            ThemeUtil.applyTextColor(this.convertButton, this.getStyle().convertTextColor);
            ThemeUtil.applyBackground(this.convertButton, this.getStyle().convertBackground);
        }
    }

    @Override
    public void findViews() {
        super.findViews();
        this.rootView = (KSFrameLayout) super.findViewById(R.id.ksad_feed_item_root);
        this.photoDescView = (TextView) super.findViewById(R.id.ksad_feed_item_photo_desc);
        this.convertButton = (TextView) super.findViewById(R.id.ksad_ad_convert_btn);
        this.authorIconView = (ImageView) super.findViewById(R.id.ksad_feed_item_author_icon);
        this.authorNameView = (TextView) super.findViewById(R.id.ksad_feed_item_author_name);
        // The root background is applied here as well as in onStateChanged, so the root is styled
        // before bindData runs.
        ThemeUtil.applyBackground(this.rootView, this.getStyle().rootBackground);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Removes the listener only when a helper was bound. The helper gets the same cached
        // instance that bindData added.
        if (this.downloadHelper != null) {
            this.downloadHelper.removeDownloadListener(this.downloadListener);
        }

        StyleManager.getInstance().unregisterReceiver(this.feedListener);
    }

    @Override
    public void onClick(View view) {
        // Stays 0 for any view other than the three. The value is passed unchanged to reportClick.
        int clickItem = 0;
        if (view == this.authorIconView) {
            clickItem = 55;
        } else if (view == this.authorNameView) {
            clickItem = 82;
        } else if (view == this.convertButton) {
            clickItem = 83;
        }

        Context context = view.getContext();
        // These locals are captured by the anonymous callback and the builder below.
        AdTemplate template = this.adTemplate;
        int reportedItem = clickItem;
        DownloadHelper helper = this.downloadHelper;
        boolean fromConvertButton;
        if (view == this.convertButton) {
            fromConvertButton = true;
        } else {
            fromConvertButton = false;
        }

        // DownloadLauncher decides what the click does, and setDownloadButtonClicked tells it
        // whether the convert button was the source. The click is reported only if the launcher
        // calls onAdClicked.
        DownloadLauncher.launch(new DownloadLauncher.Builder(context).setAdTemplate(template).setCallback(new DownloadLauncher.Callback() {
            @Override
            public void onAdClicked() {
                ConvertButtonPresenter.this.reportClick(reportedItem);
            }
        }).setDownloadHelper(helper).setDownloadButtonClicked(fromConvertButton));
    }
}
