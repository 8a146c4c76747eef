package com.kwad.sdk.contentalliance.home.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.kwad.sdk.contentalliance.home.HomeStateConfig;
import com.kwad.sdk.contentalliance.home.viewpager.kwai.SlidePlayPresenter;
import com.kwad.sdk.contentalliance.refreshview.ShootRefreshLayout;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * The content page's pager: one page per item of its own copy of the feed. Started with the page's
 * state, it pages through the feed (its SlidePlayPresenter loads it) and hands a pull on its first
 * page to the refresh header.
 */
public class SlidePlayViewPager extends SlidePlayTouchViewPager {
    private final List<AdTemplate> data = new ArrayList<>();
    @Nullable
    private ShootRefreshLayout refreshLayout;
    private HomeStateConfig state;
    private Presenter presenter;
    private int preItem;
    private int shownItem;
    private int scrollState = SCROLL_STATE_IDLE;

    public SlidePlayViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                scrollState = state;
            }

            @Override
            public void onPageSelected(int position) {
                preItem = shownItem;
                shownItem = position;
            }
        });
    }

    /** Starts the pager on the page's state: its adapter, its refresh header and its loading presenter. */
    public void init(HomeStateConfig state, @Nullable ShootRefreshLayout refreshLayout) {
        this.state = state;
        this.refreshLayout = refreshLayout;
        state.refreshLayout = refreshLayout;
        setAdapter(new SlidePlayPagerAdapter(state.fragment.getChildFragmentManager(), this));
        presenter = new Presenter();
        presenter.addPresenter(new SlidePlayPresenter());
        presenter.create(this);
        presenter.bind(state);
    }

    @Override
    public SlidePlayPagerAdapter getAdapter() {
        return (SlidePlayPagerAdapter) super.getAdapter();
    }

    public List<AdTemplate> getData() {
        return data;
    }

    /** The feed as loaded: the pages follow it. */
    public void setData(List<AdTemplate> templates) {
        data.clear();
        data.addAll(templates);
        notifyPositions();
    }

    private void notifyPositions() {
        for (int i = 0; i < data.size(); i++) {
            data.get(i).mShowPosition = i;
        }
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /** The feed started over: the pages follow it from the first. */
    public void updateData(List<AdTemplate> templates) {
        setData(templates);
        setCurrentItem(0, false);
    }

    public void insertData(int position, AdTemplate template, boolean notify) {
        data.add(position, template);
        if (notify) {
            notifyPositions();
        }
    }

    @Nullable
    public AdTemplate getCurrentData() {
        int position = getCurrentItem();
        return position >= 0 && position < data.size() ? data.get(position) : null;
    }

    public int getRealPosition() {
        return getAdapter() == null ? getCurrentItem() : getAdapter().getRealPosition(getCurrentItem());
    }

    /** The page shown before the current one. */
    public int getPreItem() {
        return preItem;
    }

    /** 0 for the home feed, 1 for the other lists the page shows. */
    public int getSourceType() {
        return state == null || state.homeFeed ? 0 : 1;
    }

    public boolean isScrolling() {
        return scrollState != SCROLL_STATE_IDLE;
    }

    /** The feed's loader started or finished a page; the pager keeps no state of it (nothing asks). */
    public void onLoadStart() {
    }

    public void onLoadFinish() {
    }

    public void addPageChangeListener(OnPageChangeListener listener) {
        addOnPageChangeListener(listener);
    }

    public void removePageChangeListener(OnPageChangeListener listener) {
        removeOnPageChangeListener(listener);
    }

    public void release() {
        if (presenter != null) {
            presenter.destroy();
            presenter = null;
        }
        setEdgeListener(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (refreshLayout != null && getCurrentItem() == 0 && !refreshLayout.isRefreshing()) {
            refreshLayout.dispatchInterceptTouch(ev);
            if (refreshLayout.isDragging()) {
                refreshLayout.dispatchTouch(ev);
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
