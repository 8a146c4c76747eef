/*
 * Fills the detail header with the author avatar and name, the like count and the watch time for
 * the current template, and lets the user toggle a like. onBind renders the bound template and
 * registers with the event dispatcher so later template changes re-render through
 * onAdTemplateChanged; onUnbind removes that registration. Likes are kept locally in LikeStore by
 * photoId and reported on each toggle.
 */
package com.kwad.horizontal.banner;

import android.content.res.Resources;
import android.graphics.Color;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.horizontal.data.LikeStore;
import com.kwad.horizontal.detail.kwai.DetailBasePresenter;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.bumptech.glide.Glide;
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation;
import com.kwad.sdk.utils.StringUtils2;
import com.youxiao.ssp.R;

public class VideoDescPresenter extends DetailBasePresenter {
    /**
     * Table read by the $ helper below.
     */
    private static short[] $ = {9837, 9802, 9815, 9804, 9823, 9802, 9803, 9809, 9796, 9801, 9843, 9804, 9793, 9792,
            9802, 9825, 9792, 9814, 9798, 9845, 9815, 9792, 9814, 9792, 9803, 9809, 9792, 9815, 8772, 8787, 8784, 8772,
            8787, 8773, 8798, 8726, 8791, 8786, 8802, 8787, 8795, 8774, 8794, 8791, 8770, 8787, 8726, 8799, 8773, 8726,
            8792, 8771, 8794, 8794, 4436, 4370, 4374, 4370, 4374, 4370, 4374, 26490};

    public ImageView authorAvatar;
    public TextView authorName;

    public TextView likeCount;
    /**
     * Photo id of the shown template; the like toggle reads this field when clicked.
     */
    public long photoId;

    public TextView watchTime;

    private static String $(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) ($[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Shows the stored like count plus one when this photo is liked locally, e.g. 99 stored and
     * liked shows the formatted 100, and marks the view selected so the click handler knows which
     * way to toggle.
     */
    private void updateLikeState(AdTemplate adTemplate) {
        long likeCountValue = AdCacheConfig.getLikeCount(adTemplate.photoInfo);
        boolean isLiked = LikeStore.isLiked(photoId);
        if (isLiked) {
            likeCountValue += 1;
        }
        likeCount.setText(StringUtils2.formatCount(likeCountValue));
        likeCount.setSelected(isLiked);
    }

    @Override
    public void onBind() {
        super.onBind();
        onAdTemplateChanged(detailModel.adTemplate);
        if (detailModel.eventDispatcher != null) {
            detailModel.eventDispatcher.addListener(this);
        }
    }

    @Override
    public void onAdTemplateChanged(AdTemplate adTemplate) {
        // A null template is logged and leaves the previous values on screen.
        if (adTemplate == null) {
            Logger2.info($(0, 28, 9765), $(28, 54, 8758));
            return;
        }
        photoId = AdInfoHelper2.getPhotoId(adTemplate);
        Resources resources = getContext().getResources();
        int parseColor = Color.parseColor($(54, 61, 4471));
        // The same default drawable serves as placeholder and on failure; the avatar is cropped to
        // a circle with a 1-wide border in the parsed color.
        Glide.with(detailModel.context)
            .load(AdInfoHelper2.getAuthorIconUrl(adTemplate))
            .placeholder(resources.getDrawable(R.drawable.ksad_photo_default_author_icon))
            .error(getContext().getResources().getDrawable(R.drawable.ksad_photo_default_author_icon))
            .transform(new CropCircleWithBorderTransformation(1, parseColor))
            .into(authorAvatar);

        String photoAuthorName = AdInfoHelper2.getAuthorName(adTemplate);
        // Only ads fall back to the default user name; other templates show an empty or null name
        // as it is.
        if (StringUtils2.isNullOrEmpty(photoAuthorName) && AdInfoHelper2.isAd(adTemplate)) {
            photoAuthorName = getContext().getString(R.string.ksad_ad_default_username_normal);
        }
        authorName.setText(photoAuthorName);
        updateLikeState(adTemplate);
        // The listener is replaced on each template change and captures that template; the
        // selected state decides between unlike and like, then the count is redrawn.
        likeCount.setOnClickListener(v -> {
            if (likeCount.isSelected()) {
                AdReporter.reportUnlike(adTemplate);
                LikeStore.unlike(photoId);
            } else {
                AdReporter.reportLike(adTemplate, 0, 0);
                LikeStore.like(photoId);
            }
            updateLikeState(adTemplate);
        });

        long duration = AdCacheConfig.getWatchTime(adTemplate.photoInfo);
        // Watch time is formatted like the like count and followed by a one-character suffix from
        // the table.
        watchTime.setText(StringUtils2.formatCount(duration) + $(61, 62, 3163));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        authorAvatar = findViewById(R.id.ksad_horizontal_video_desc_author_icon);
        authorName = findViewById(R.id.ksad_horizontal_video_desc_author_name);
        likeCount = findViewById(R.id.ksad_horizontal_video_desc_like_count);
        watchTime = findViewById(R.id.ksad_horizontal_detail_video_related_header_watch_time);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        if (detailModel.eventDispatcher != null) {
            detailModel.eventDispatcher.removeListener(this);
        }
    }
}
