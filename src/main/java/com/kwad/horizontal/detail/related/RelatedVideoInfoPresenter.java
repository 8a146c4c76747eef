/*
 * Fills a related-video item's author and play-count labels from the caller context's template.
 * Both labels are looked up in onCreate, so onCreate must run before onBind, or the setText calls
 * hit null fields.
 */
package com.kwad.horizontal.detail.related;

import android.widget.TextView;

import com.kwad.horizontal.kwai.kwai.kwai.HorizontalBasePresenter;
import com.kwad.horizontal.kwai.kwai.kwai.HorizontalCallerContext;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.StringUtils2;
import com.youxiao.ssp.R;

/**
 * 相关视频作者展示
 */
public class RelatedVideoInfoPresenter extends HorizontalBasePresenter {

    /**
     * One-entry table that decodeString turns into the suffix after the play count.
     */
    private static short[] ENCODED_STRINGS = {30375};

    public TextView authorText;
    public TextView watchCountText;

    // 按异或解码字符串表中的一段
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onBind() {
        super.onBind();

        AdTemplate adTemplate = callerContext.template;
        String authorName = AdInfoHelper2.getAuthorName(adTemplate);
        boolean authorNameEmpty = StringUtils2.isNullOrEmpty(authorName);
        // The default username replaces a null or empty author only for ad templates; a non-ad
        // template with no author keeps the null or empty value.
        if (authorNameEmpty && AdInfoHelper2.isAd(adTemplate)) {
            authorName = getContext().getString(R.string.ksad_ad_default_username_normal);
        }
        authorText.setText(authorName);
        // The play count is formatted first and then gets a one-char suffix decoded from the
        // single table entry with key 7558.
        watchCountText.setText(StringUtils2.formatCount(AdCacheConfig.getPlayCount(adTemplate.photoInfo))
                + decodeString(0, 1, 7558));
    }

    @Override
    public void onCreate() {
        super.onCreate();

        authorText = findViewById(R.id.ksad_horizontal_detail_video_related_item_author);
        watchCountText = findViewById(R.id.ksad_horizontal_detail_video_related_item_watch_count);
    }
}
