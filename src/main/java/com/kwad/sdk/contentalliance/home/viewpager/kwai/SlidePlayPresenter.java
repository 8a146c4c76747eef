/*
 * Runs the paging of a sliding video feed. It ties a data controller to a view pager and an
 * optional pull-to-refresh layout, and asks for data from three triggers: the refresh gesture, the
 * pager reaching its end edge, and the selection of one of the last three items. Load results come
 * back through homeListener, which pushes the controller's data into the pager and stops the
 * refresh spinner. onBind must run before any listener fires, because it fills pageLoader,
 * viewPager and refreshLayout. onUnbind detaches the listeners, cancels a pending refresh update
 * and releases the loader.
 */
package com.kwad.sdk.contentalliance.home.viewpager.kwai;

import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.contentalliance.home.feed.HomeDataController;
import com.kwad.sdk.contentalliance.home.feed.HomeDataListener;
import com.kwad.sdk.contentalliance.home.feed.HomeListenerAdapter;
import com.kwad.sdk.contentalliance.home.ContentPagePresenter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayPagerAdapter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayTouchViewPager;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.refreshview.RefreshLayout;
import com.kwad.sdk.contentalliance.refreshview.ShootRefreshLayout;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.network.ErrorCode;

public class SlidePlayPresenter extends ContentPagePresenter {
    /**
     * Character table for the arguments of the three debug log calls below; each call reads back a
     * fixed range with its own key.
     */
    private static short[] encodedStrings = {7885, 7922, 7934, 7916, 7883, 7930, 7932, 7934, 7913, 7903, 7930, 7919,
            7930, 7901, 7934, 7919, 7928, 7923, 7934, 7913, 7883, 7913, 7934, 7912, 7934, 7925, 7919, 7934, 7913, 8405,
            8406, 8408, 8413, 8445, 8408, 8397, 8408, 6707, 6668, 6656, 6674, 6709, 6660, 6658, 6656, 6679, 6689, 6660,
            6673, 6660, 6691, 6656, 6673, 6662, 6669, 6656, 6679, 6709, 6679, 6656, 6678, 6656, 6667, 6673, 6656, 6679,
            263, 260, 266, 271, 294, 260, 281, 270, 6794, 6837, 6841, 6827, 6796, 6845, 6843, 6841, 6830, 6808, 6845,
            6824, 6845, 6810, 6841, 6824, 6847, 6836, 6841, 6830, 6796, 6830, 6841, 6831, 6841, 6834, 6824, 6841, 6830,
            679, 676, 682, 687, 655, 682, 703, 682};

    /**
     * Set in onBind from the shared home config; both the load methods and the listeners use it.
     */
    public HomeDataController pageLoader;

    /**
     * Null when the config supplies no refresh layout, so every use checks it first.
     */
    @Nullable
    public ShootRefreshLayout refreshLayout;
    public SlidePlayViewPager viewPager;

    // Decodes the XOR-masked characters encodedStrings[start, end) with the given key.
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Passes 0 to load, while refreshContent passes 1; what the argument selects is decided by the
     * controller.
     */
    private void loadInitialPage() {
        Logger2.debug(decodeString(0, 29, 7835), decodeString(29, 37, 8377));
        this.pageLoader.load(0);
    }

    /**
     * Reached from three places: the end-edge listener, page selection near the end, and the
     * delayed retry in onLoadFinish.
     */
    private void loadNextPage() {
        Logger2.debug(decodeString(37, 66, 6757), decodeString(66, 74, 363));
        this.pageLoader.loadNext();
    }

    private void refreshContent() {
        Logger2.debug(decodeString(74, 103, 6876), decodeString(103, 111, 715));
        this.pageLoader.load(1);
    }

    public RefreshLayout.OnRefreshListener refreshListener = new RefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            SlidePlayPresenter.this.refreshContent();
        }
    };
    /**
     * Only the end edge starts a load; reaching the start does nothing.
     */
    public SlidePlayTouchViewPager.EdgeListener touchListener = new SlidePlayTouchViewPager.EdgeListener() {
        @Override
        public void onReachStart() {
        }

        @Override
        public void onReachEnd() {
            SlidePlayPresenter.this.loadNextPage();
        }
    };
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        private static short[] encodedStrings = {19206, 19204, 19219, 19226, 19225, 19223, 19218, 19259, 19225,
                19204, 19219, 19250, 19223, 19202, 19223, 19286, 19206, 19225, 19205, 19231, 19202, 19231, 19225,
                19224, 19275, 22855, 22904, 22900, 22886, 22849, 22896, 22902, 22900, 22883, 22869, 22896, 22885,
                22896, 22871, 22900, 22885, 22898, 22905, 22900, 22883, 22849, 22883, 22900, 22882, 22900, 22911,
                22885, 22900, 22883};

        // Decodes the XOR-masked characters encodedStrings[start, end) with the given key.
        private static String decodeString(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encodedStrings[start + index] ^ key);
            }
            return new String(chars);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // The pager position is converted to a data index before it is compared with the data
            // count.
            int dataPosition = SlidePlayPresenter.this.viewPager.getAdapter().getRealPosition(position);
            int dataCount = SlidePlayPresenter.this.viewPager.getAdapter().getDataCount();
            // Load the next page once one of the last three items is selected.
            if (dataCount <= 0 || dataPosition < dataCount - 3) {
                // With dataCount 10, indices 0 to 6 return here and 7, 8 and 9 fall through to
                // load; an empty list never triggers a load.
                return;
            }
            // Logs the data index that triggered the load.
            Logger2.debug(decodeString(25, 54, 22801), decodeString(0, 25, 19318) + dataPosition);
            SlidePlayPresenter.this.loadNextPage();
        }
    };
    public HomeDataListener homeListener = new HomeListenerAdapter() {
        @Override
        public void onLoadFinish(boolean isRefresh, int count) {
            ViewGroup group;
            Runnable runnable;
            long delay;
            // On refresh the spinner stops at once, but the data update is deferred by 300 ms
            // through refreshRunnable.
            if (isRefresh) {
                if (SlidePlayPresenter.this.refreshLayout != null) {
                    SlidePlayPresenter.this.refreshLayout.setRefreshing(false);
                }
                group = SlidePlayPresenter.this.viewPager;
                runnable = SlidePlayPresenter.this.refreshRunnable;
                delay = 300;
            } else {
                // A load that is not a refresh hands the controller's data to the pager
                // immediately.
                SlidePlayPresenter.this.viewPager.setData(SlidePlayPresenter.this.pageLoader.getData());
                SlidePlayPresenter.this.viewPager.onLoadFinish();
                // Another page is requested only if this load added no items and the list holds
                // exactly one; for example count 0 with size 1 retries after 100 ms, while count 0
                // with size 2 returns.
                if (count != 0 || SlidePlayPresenter.this.pageLoader.getData().size() != 1) {
                    return;
                }
                group = SlidePlayPresenter.this.viewPager;
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        SlidePlayPresenter.this.loadNextPage();
                    }
                };
                delay = 100;
            }
            // Posting on the pager places the work on its message queue; onUnbind cancels
            // refreshRunnable through the same pager.
            group.postDelayed(runnable, delay);
        }

        @Override
        public void onLoadStart(boolean isRefresh, boolean flag, int type, int extra) {
            super.onLoadStart(isRefresh, flag, type, extra);
            SlidePlayPresenter.this.viewPager.onLoadStart();
            // For type 5 the pager shows the controller's current data as soon as the load starts,
            // before it finishes.
            if (type == 5) {
                SlidePlayPresenter.this.viewPager.updateData(SlidePlayPresenter.this.pageLoader.getData());
                SlidePlayPresenter.this.viewPager.onLoadFinish();
            }
        }

        @Override
        public void onError(int code, String message) {
            // Empty-data errors reset the adapter only when it is a SlidePlayPagerAdapter.
            if (ErrorCode.EMPTY_DATA.errorCode == code && (SlidePlayPresenter.this.viewPager.getAdapter() instanceof SlidePlayPagerAdapter)) {
                SlidePlayPresenter.this.viewPager.getAdapter().reset();
            }
            if (SlidePlayPresenter.this.refreshLayout != null) {
                SlidePlayPresenter.this.refreshLayout.setRefreshing(false);
            }
            // Errors end with onLoadFinish on the pager, as successful loads do.
            SlidePlayPresenter.this.viewPager.onLoadFinish();
        }
    };
    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 300 ms after the refresh, so it skips the update if the fragment has lost its
            // host in the meantime.
            if (SlidePlayPresenter.this.homeStateConfig.fragment.getHost() == null) {
                return;
            }
            SlidePlayPresenter.this.viewPager.updateData(SlidePlayPresenter.this.pageLoader.getData());
            SlidePlayPresenter.this.viewPager.onLoadFinish();
        }
    };

    @Override
    public void onBind() {
        super.onBind();
        this.pageLoader = this.homeStateConfig.dataController;
        SlidePlayViewPager slidePlayViewPager = this.homeStateConfig.slidePlayViewPager;
        this.viewPager = slidePlayViewPager;
        slidePlayViewPager.addPageChangeListener(this.pageChangeListener);
        // Listeners are attached before loadInitialPage so the first result reaches homeListener.
        this.pageLoader.addListener(this.homeListener);
        ShootRefreshLayout shootRefreshLayout = this.homeStateConfig.refreshLayout;
        this.refreshLayout = shootRefreshLayout;
        if (shootRefreshLayout != null) {
            shootRefreshLayout.setOnRefreshListener(this.refreshListener);
        }
        this.viewPager.setEdgeListener(this.touchListener);
        loadInitialPage();
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        this.viewPager.removePageChangeListener(this.pageChangeListener);
        this.pageLoader.removeListener(this.homeListener);
        // The pending refresh update is cancelled before the loader is released.
        this.viewPager.removeCallbacks(this.refreshRunnable);
        this.pageLoader.release();
    }
}
