/*
 * Fills a feed item's author icon, author name, description and like count from the
 * FeedPageContext's ad template, and re-applies the themed colors whenever onStateChanged runs.
 * findViews must run first, because bindData writes into the view fields it finds. bindData
 * registers a WeakCallback for this presenter with StyleManager, and onUnbind unregisters it.
 */
package com.kwad.sdk.feed.kwai.kwai.presenter.item;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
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
import com.youxiao.ssp.R;

public class PhotoDescPresenter extends FeedPresenterBase implements PresenterLifecycle {
    /**
     * Read by decodeString in three fixed ranges: 0 to 5 for the like-count format, 6 to 67 for
     * the state message and 68 to 78 for the log tag. Each range has its own key.
     */
    private static short[] encoded = {1796, 1874, 1793, 18843, 30616, -30081, 282, 313, 313, 312, 276, 307, 305, 313, 277,
            296, 313, 305, 268, 308, 307, 296, 307, 286, 307, 296, 296, 307, 305, 268, 302, 313, 303, 313, 306, 296,
            313, 302, 380, 307, 306, 264, 308, 313, 305, 313, 273, 307, 312, 313, 287, 308, 317, 306, 315, 313, 312,
            380, 296, 308, 313, 305, 313, 273, 307, 312, 313, 353, 228, 235, 215, 218, 210, 218, 242, 208, 219, 218,
            226};

    /**
     * Replaced on every bindData call. onUnbind unregisters the current one, so binds and unbinds
     * must alternate.
     */
    public WeakCallback feedListener;
    public FrameLayout rootView;
    public ImageView authorIconView;
    public TextView authorNameView;
    public TextView photoDescView;
    public TextView likeCountView;

    // XOR-decodes the characters in [start, end) of the encoded table.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        int index = 0;

        for (int position = start; index < end - start; ++position) {
            chars[index] = (char) (encoded[position] ^ key);
            ++index;
        }

        return new String(chars);
    }

    @Override
    public void bindData() {
        super.bindData();
        this.feedListener = new WeakCallback(this);
        StyleManager.getInstance().registerReceiver(this.feedListener);
        FeedPageContext pageContext = (FeedPageContext) super.callerContext;
        AdTemplate adTemplate = pageContext.data;
        // The default icon is used as both placeholder and error image, so the slot is never blank
        // while loading or after a failed load.
        Glide.with(pageContext.host).load(AdInfoHelper2.getAuthorIconUrl(adTemplate))
                .placeholder(super.getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon))
                .error(super.getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon))
                .apply(new ImageRequestOptions())
                .into(this.authorIconView);
        String authorName = AdInfoHelper2.getAuthorName(adTemplate);
        String text = authorName;
        // The default name is used only when the name is empty and the template is an ad.
        // Otherwise the name, even an empty one, is shown as it is.
        if (StringUtils2.isNullString(authorName)) {
            text = authorName;
            if (AdInfoHelper2.isAd(adTemplate)) {
                text = super.getContext().getString(R.string.ksad_ad_default_username_normal);
            }
        }

        ThemeUtil.applyTextColor(this.authorNameView, this.getStyle().authorNameColor);
        this.authorNameView.setText(text);
        text = AdInfoHelper2.getPhotoDescription(adTemplate);
        // Both are set, so a rebind never inherits the earlier visibility.
        if (StringUtils2.isNullString(text)) {
            this.photoDescView.setVisibility(View.GONE);
        } else {
            this.photoDescView.setText(text);
            ThemeUtil.applyTextColor(this.photoDescView, this.getStyle().photoDescColor);
            this.photoDescView.setVisibility(View.VISIBLE);
        }

        ThemeUtil.applyTextColor(this.likeCountView, this.getStyle().likeCountColor);
        TextView likeCount = this.likeCountView;
        // The like count passes through a decoded format string with a single argument: the count
        // from AdCacheConfig, shortened by StringUtils2.formatCount. adTemplate.photoInfo is read
        // directly, so the template must carry it.
        String format = decodeString(0, 6, 1825);
        Object[] formatArgs = new Object[]{StringUtils2.formatCount(AdCacheConfig.getLikeCount(adTemplate.photoInfo))};
        likeCount.setText(String.format(format, formatArgs));
    }

    /**
     * Logs the state and re-applies the current style to the root and all three text views. Unlike
     * bindData, it leaves text and visibility untouched.
     */
    @Override
    public void onStateChanged(int state) {
        String message = decodeString(6, 68, 348);
        message = message + state;
        Logger2.debug(decodeString(68, 79, 191), message);
        ThemeUtil.applyBackground(this.rootView, this.getStyle().rootBackground);
        ThemeUtil.applyTextColor(this.photoDescView, this.getStyle().photoDescColor);
        ThemeUtil.applyTextColor(this.authorNameView, this.getStyle().authorNameColor);
        ThemeUtil.applyTextColor(this.likeCountView, this.getStyle().likeCountColor);
    }

    @Override
    public void findViews() {
        super.findViews();
        this.rootView = (FrameLayout) super.findViewById(R.id.ksad_feed_item_root);
        this.authorIconView = (ImageView) super.findViewById(R.id.ksad_feed_item_author_icon);
        this.authorNameView = (TextView) super.findViewById(R.id.ksad_feed_item_author_name);
        this.photoDescView = (TextView) super.findViewById(R.id.ksad_feed_item_photo_desc);
        this.likeCountView = (TextView) super.findViewById(R.id.ksad_feed_item_author_like_count);
        // Styles the root as soon as it is found, before any bindData call.
        ThemeUtil.applyBackground(this.rootView, this.getStyle().rootBackground);
    }

    @Override
    public void onUnbind() {
        // Unregisters the WeakCallback made by the latest bindData.
        super.onUnbind();
        StyleManager.getInstance().unregisterReceiver(this.feedListener);
    }
}
