/*
 * Drives a recycler list of profile items tied to a slide pager. It inflates a fixed item layout,
 * gives each row a presenter chain for cover, click and selection, and fills each holder with the
 * pager, the current item view and the adapter itself. It also tracks which template, video player
 * and position are current. It tells every registered ProfileItemListener by list index when the
 * current template changes or a single item is updated. Item presenters reach the loader, player
 * and listeners through the getters.
 */
package com.kwad.sdk.contentalliance.home.profile;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.base.kwai.DensityUtil;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayController;
import com.kwad.sdk.contentalliance.home.profile.kwai.ProfileItemHolder;
import com.kwad.sdk.contentalliance.home.profile.presenter.ProfileItemClickPresenter;
import com.kwad.sdk.contentalliance.home.profile.presenter.ProfileItemCoverPresenter;
import com.kwad.sdk.contentalliance.home.profile.presenter.ProfileItemSelectPresenter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.lib.widget.recycler.RecyclerPresenter;
import com.kwad.sdk.lib.widget.recycler.adapter.holder.ItemHolder;
import com.kwad.sdk.mvp.Presenter;
import com.youxiao.ssp.R;

import java.util.LinkedList;
import java.util.List;

public class HomeProfileAdapter extends RecyclerPresenter {
    private static short[] encoded = {9360, 9361, 9354, 9367, 9368, 9351, 9384, 9367, 9370, 9371, 9361, 9389, 9354, 9375, 9354, 9371, 9405, 9366, 9375, 9360, 9369, 9371, 9438, 9357, 9371, 9362, 9371, 9373, 9354, 9371, 9370, 9390, 9361, 9357, 9367, 9354, 9367, 9361, 9360, 9412, 5517, 5554, 5559, 5562, 5563, 5518, 5548, 5553, 5560, 5559, 5554, 5563, 5535, 5562, 5567, 5550, 5546, 5563, 5548, 1934, 1935, 1940, 1929, 1926, 1945, 1967, 1934, 1971, 1925, 1932, 1925, 1923, 1940, 1955, 1928, 1921, 1934, 1927, 1925, 1924, 1984, 1939, 1925, 1932, 1925, 1923, 1940, 1925, 1924, 1968, 1935, 1939, 1929, 1940, 1929, 1935, 1934, 2010, 4001, 3998, 3995, 3990, 3991, 4002, 3968, 3997, 3988, 3995, 3998, 3991, 4019, 3990, 3987, 3970, 3974, 3991, 3968};
    public int currentPosition;
    public AdTemplate currentTemplate;

    @Nullable
    public VideoPlayController currentVideoPlayer;
    @Nullable
    public View currentItemView;
    /**
     * getListeners hands out this list itself, so registering is done on it directly; listeners
     * are called in insertion order.
     */
    public List<ProfileItemListener> listeners = new LinkedList<>();
    public HomeFeedLoader pageLoader;
    public SlidePlayViewPager slidePager;

    // XOR-decodes the slice [start, end) of the table with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public HomeProfileAdapter(KsFragment ksFragment, RecyclerView recyclerView, SlidePlayViewPager slidePlayViewPager) {
        super(ksFragment, recyclerView);
        this.slidePager = slidePlayViewPager;
    }

    private void notifyItemUpdated(AdTemplate adTemplate, @Nullable View view, boolean selected) {
        // The template's position is looked up by equality; a template not in the list (index -1)
        // is only logged and notifies no listener.
        int indexOf = this.templateList.indexOf(adTemplate);
        String str = decode(0, 40, 9470) + indexOf;
        Logger2.debug(decode(40, 59, 5598), str);
        if (indexOf != -1) {
            for (ProfileItemListener next : this.listeners) {
                next.onItemUpdated(indexOf, view, selected);
            }
        }
    }

    private void notifyCurrentItemUpdated() {
        // Same lookup for the current template; a null or absent current template gives -1 and no
        // listener is told.
        int indexOf = this.templateList.indexOf(this.currentTemplate);
        String str = decode(59, 98, 2016) + indexOf;
        Logger2.debug(decode(98, 117, 4082), str);
        if (indexOf != -1) {
            for (ProfileItemListener next : this.listeners) {
                next.onCurrentItemChanged(indexOf, this.currentTemplate);
            }
        }
    }

    public ProfileItemHolder newItemHolder() {
        return new ProfileItemHolder();
    }

    @Override
    public View createItemView(ViewGroup viewGroup, int viewType) {
        return DensityUtil.inflate(viewGroup, R.layout.ksad_content_slide_home_profile_item, false);
    }

    public AdTemplate getCurrentTemplate() {
        return this.currentTemplate;
    }

    @Override
    public Presenter createPresenter(int viewType) {
        // The presenters are added in the order cover, click, select, and the same chain is built
        // for every view type.
        Presenter presenter = new Presenter();
        presenter.addPresenter(new ProfileItemCoverPresenter());
        presenter.addPresenter(new ProfileItemClickPresenter());
        presenter.addPresenter(new ProfileItemSelectPresenter());
        return presenter;
    }

    public void setCurrentItemView(View view) {
        this.currentItemView = view;
    }

    public void setPageLoader(HomeFeedLoader loader) {
        this.pageLoader = loader;
    }

    public void bindProfileItem(ProfileItemHolder holder, int position) {
        // The base binding runs first, then the holder gets the pager, the current item view as it
        // is now, and this adapter; an item view set later reaches only holders bound after it.
        super.bindItem(holder, position);
        holder.viewPager = this.slidePager;
        holder.currentItemView = this.currentItemView;
        holder.adapter = this;
    }

    public void updateItem(AdTemplate adTemplate, View view, boolean selected) {
        notifyItemUpdated(adTemplate, view, selected);
    }

    /**
     * The player may be null; listeners are told the new current index right away, with the new
     * template.
     */
    public void setCurrentTemplate(AdTemplate adTemplate, @Nullable VideoPlayController player) {
        this.currentTemplate = adTemplate;
        this.currentVideoPlayer = player;
        notifyCurrentItemUpdated();
    }

    @Override
    public void bindItem(ItemHolder holder, int position) {
        // The cast holds because createViewHolder always returns a ProfileItemHolder.
        bindProfileItem((ProfileItemHolder) holder, position);
    }

    @Override
    public ItemHolder createViewHolder() {
        return newItemHolder();
    }

    public void setCurrentPosition(int position) {
        // Only stored: it is not checked against the list and notifies no listener.
        this.currentPosition = position;
    }

    public VideoPlayController getCurrentVideoPlayer() {
        return this.currentVideoPlayer;
    }

    public List<ProfileItemListener> getListeners() {
        return this.listeners;
    }

    public HomeFeedLoader getPageLoader() {
        return this.pageLoader;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }
}
