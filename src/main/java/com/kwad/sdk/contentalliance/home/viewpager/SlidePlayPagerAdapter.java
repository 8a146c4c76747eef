package com.kwad.sdk.contentalliance.home.viewpager;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.fragment.FragmentCachePagerAdapter;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * The slide-play pager's pages: one fragment per item of the pager's feed, kept for reuse when it
 * leaves the screen.
 */
public class SlidePlayPagerAdapter extends FragmentCachePagerAdapter {
    private final SlidePlayViewPager pager;

    public SlidePlayPagerAdapter(@NonNull FragmentManager fragmentManager, SlidePlayViewPager pager) {
        super(fragmentManager);
        this.pager = pager;
    }

    @Override
    public int getCount() {
        return pager.getData().size();
    }

    public int getDataCount() {
        return pager.getData().size();
    }

    /** The feed position a page shows (pages follow the feed one to one). */
    public int getRealPosition(int position) {
        return position;
    }

    @Nullable
    public AdTemplate getAdTemplate(int position) {
        return position >= 0 && position < getCount() ? pager.getData().get(position) : null;
    }

    /** Drops the pages (the feed came back empty). */
    public void reset() {
        pager.getData().clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }

    @Override
    public KsFragment createFragment(int position, int type) {
        return new PageFragment();
    }

    @Override
    public void bindFragment(KsFragment fragment, int position, int type) {
        ((PageFragment) fragment).bind(getAdTemplate(position));
    }

    @Override
    public boolean canReuseFragment(KsFragment fragment) {
        return fragment instanceof PageFragment;
    }

    /** A page: the item's cover, with its caption over it. */
    public static class PageFragment extends KsFragment {
        public AdTemplate template;
        private ImageView cover;
        private TextView caption;

        public void bind(AdTemplate template) {
            this.template = template;
            show();
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
            FrameLayout page = new FrameLayout(inflater.getContext());
            page.setBackgroundColor(Color.BLACK);
            cover = new ImageView(inflater.getContext());
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            page.addView(cover, new FrameLayout.LayoutParams(-1, -1));
            caption = new TextView(inflater.getContext());
            caption.setTextColor(Color.WHITE);
            caption.setPadding(32, 32, 32, 96);
            page.addView(caption, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
            show();
            return page;
        }

        private void show() {
            if (caption == null || template == null) {
                return;
            }
            boolean ad = AdInfoHelper2.isAd(template);
            caption.setText(AdInfoHelper2.getPhotoDescription(template));
            String coverUrl = ad ? AdInfoHelper.getCoverUrl(AdInfoHelper2.getAdInfo(template))
                    : template.photoInfo.coverInfo == null ? null : template.photoInfo.coverInfo.coverUrl;
            Glide.with(cover).load(coverUrl).into(cover);
        }
    }
}
