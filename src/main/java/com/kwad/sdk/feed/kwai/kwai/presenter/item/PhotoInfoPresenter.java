/*
 * Fills a feed item's description, author icon, author name and like count from the
 * FeedPageContext's ad template, and re-applies the themed colors whenever onStateChanged runs.
 * findViews must run before bindData, which writes into the views it finds. bindData registers a
 * WeakCallback for this presenter with StyleManager, and onUnbind unregisters it. bindData,
 * onStateChanged, onUnbind and onDestroy each write a debug log line built from decoded tag and
 * message ranges.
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

public class PhotoInfoPresenter extends FeedPresenterBase implements PresenterLifecycle {
    /**
     * decodeString reads this in consecutive ranges, each with its own key: 0 to 10 and 11 to 49
     * for the bind log, 50 to 111 and 112 to 122 for the state log, 123 to 133 and 134 to 174 for
     * the unbind log, and 175 to 185 and 186 to 227 for the destroy log.
     */
    private static short[] encoded = {2251, 2244, 2296, 2293, 2301, 2293, 2269, 2303, 2292, 2293, 2253, 357, 356, 328, 355,
            356, 366, 298, 332, 367, 367, 366, 322, 357, 359, 367, 323, 382, 367, 359, 346, 354, 357, 382, 357, 328,
            357, 382, 382, 357, 359, 346, 376, 367, 377, 367, 356, 382, 367, 376, 1512, 1483, 1483, 1482, 1510, 1473,
            1475, 1483, 1511, 1498, 1483, 1475, 1534, 1478, 1473, 1498, 1473, 1516, 1473, 1498, 1498, 1473, 1475, 1534,
            1500, 1483, 1501, 1483, 1472, 1498, 1483, 1500, 1422, 1473, 1472, 1530, 1478, 1483, 1475, 1483, 1507, 1473,
            1482, 1483, 1517, 1478, 1487, 1472, 1481, 1483, 1482, 1422, 1498, 1478, 1483, 1475, 1483, 1507, 1473, 1482,
            1483, 1427, 33, 46, 18, 31, 23, 31, 55, 21, 30, 31, 39, 2970, 2965, 2985, 2980, 2988, 2980, 2956, 2990,
            2981, 2980, 2972, 771, 770, 825, 770, 782, 773, 770, 776, 844, 810, 777, 777, 776, 804, 771, 769, 777, 805,
            792, 777, 769, 828, 772, 771, 792, 771, 814, 771, 792, 792, 771, 769, 828, 798, 777, 799, 777, 770, 792,
            777, 798, 11540, 11547, 11559, 11562, 11554, 11562, 11522, 11552, 11563, 11562, 11538, 3910, 3911, 3949,
            3916, 3930, 3933, 3931, 3910, 3920, 3849, 3951, 3916, 3916, 3917, 3937, 3910, 3908, 3916, 3936, 3933, 3916,
            3908, 3961, 3905, 3910, 3933, 3910, 3947, 3910, 3933, 3933, 3910, 3908, 3961, 3931, 3916, 3930, 3916, 3911,
            3933, 3916, 3931};

    public WeakCallback feedListener;
    public FrameLayout rootView;
    public TextView photoDescView;
    public ImageView authorIconView;
    public TextView authorNameView;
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
        // Logs the bind using a tag from entries 0 to 10 and a message from entries 11 to 49.
        Logger2.debug(decodeString(0, 11, 2192), decodeString(11, 50, 266));
        FeedPageContext pageContext = (FeedPageContext) super.callerContext;
        AdTemplate adTemplate = pageContext.data;
        // A fresh WeakCallback is made on every bind. The one from an earlier bind is dropped
        // here, so onUnbind must run in between to unregister it.
        this.feedListener = new WeakCallback(this);
        StyleManager.getInstance().registerReceiver(this.feedListener);
        String text = AdInfoHelper2.getPhotoDescription(adTemplate);
        // Visibility is set in both branches. An empty description takes no space, and the result
        // never depends on the view's previous state.
        if (StringUtils2.isNullString(text)) {
            this.photoDescView.setVisibility(View.GONE);
        } else {
            this.photoDescView.setText(text);
            ThemeUtil.applyTextColor(this.photoDescView, this.getStyle().photoDescColor);
            this.photoDescView.setVisibility(View.VISIBLE);
        }

        // The default icon drawable is both the placeholder and the error image, so the icon slot
        // is filled during loading and after a failure.
        Glide.with(pageContext.host).load(AdInfoHelper2.getAuthorIconUrl(adTemplate))
                .placeholder(super.getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon))
                .error(super.getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon))
                .apply(new ImageRequestOptions())
                .into(this.authorIconView);
        text = AdInfoHelper2.getAuthorName(adTemplate);
        String authorName = text;
        // The default name is used only for an ad with an empty author name. For a template that
        // is not an ad, the empty string is set unchanged.
        if (StringUtils2.isNullString(text)) {
            authorName = text;
            if (AdInfoHelper2.isAd(adTemplate)) {
                authorName = super.getContext().getString(R.string.ksad_ad_default_username_normal);
            }
        }

        ThemeUtil.applyTextColor(this.authorNameView, this.getStyle().authorNameColor);
        this.authorNameView.setText(authorName);
        ThemeUtil.applyTextColor(this.likeCountView, this.getStyle().likeCountColor);
        // The shortened count is set directly, with no format string around it.
        // adTemplate.photoInfo is read directly here.
        this.likeCountView.setText(StringUtils2.formatCount(AdCacheConfig.getLikeCount(adTemplate.photoInfo)));
    }

    @Override
    public void onStateChanged(int state) {
        // Builds the state message from entries 50 to 111 and appends the numeric state. For state
        // 1, the message ends in "1".
        String message = decodeString(50, 112, 1454);
        message = message + state;
        Logger2.debug(decodeString(112, 123, 122), message);
        // Re-applies the current style's colors to the root and all three text views. Text and
        // visibility stay as bindData left them.
        ThemeUtil.applyBackground(this.rootView, this.getStyle().rootBackground);
        ThemeUtil.applyTextColor(this.photoDescView, this.getStyle().photoDescColor);
        ThemeUtil.applyTextColor(this.authorNameView, this.getStyle().authorNameColor);
        ThemeUtil.applyTextColor(this.likeCountView, this.getStyle().likeCountColor);
    }

    @Override
    public void findViews() {
        super.findViews();
        this.rootView = (FrameLayout) super.findViewById(R.id.ksad_feed_item_root);
        this.photoDescView = (TextView) super.findViewById(R.id.ksad_feed_item_photo_desc);
        this.authorIconView = (ImageView) super.findViewById(R.id.ksad_feed_item_author_icon);
        this.authorNameView = (TextView) super.findViewById(R.id.ksad_feed_item_author_name);
        this.likeCountView = (TextView) super.findViewById(R.id.ksad_feed_item_author_like_count);
        // Styles the root as soon as it is found, before bindData runs.
        ThemeUtil.applyBackground(this.rootView, this.getStyle().rootBackground);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Logs the unbind, then unregisters the callback created by the latest bindData.
        Logger2.debug(decodeString(123, 134, 3009), decodeString(134, 175, 876));
        StyleManager.getInstance().unregisterReceiver(this.feedListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only logs. The StyleManager registration is released in onUnbind, not here.
        Logger2.debug(decodeString(175, 186, 11599), decodeString(186, 228, 3881));
    }
}
