/*
 * onBind subscribes to page visibility and page changes and reads the swipe threshold from config.
 * A page selection whose real position is at least threshold away from
 * homeStateConfig.selectedPosition sets pageSwitched. trySendBroadcast is tried when the page
 * turns invisible and again in onDestroy. Its result goes into the entry slide report.
 */
package com.kwad.sdk.contentalliance.home.autoplay;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.contentalliance.home.ContentPagePresenter;
import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.AdConfigInfo;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.core.visibility.PageVisibilityListener;
import com.kwad.sdk.entry.EntryManager;
import com.kwad.sdk.entry.model.EntryInfo;

/**
 * 滑动距离达到阈值后发送一次本地广播，销毁时上报是否已发送
 */
public class SlidePlayReportPresenter extends ContentPagePresenter {
    /**
     * XOR-encoded characters that decodeString turns into the broadcast action.
     */
    private static short[] encodedChars = {9236, 9238, 9217, 9244, 9242, 9243, 9258, 9223, 9232, 9235, 9223, 9232, 9222, 9245, 9258, 9232, 9243, 9217, 9223, 9228};
    public SlidePlayViewPager viewPager;
    public boolean reported = false;
    /**
     * Minimum distance in real positions that counts as a switch; it comes from config but is
     * forced to 2 when the entry's ad config type is 1.
     */
    public int threshold;
    public boolean pageSwitched = false;
    public FragmentVisibilityPresenter pageObserver;

    private static String decodeString(int start, int end, int key) {
        char[] c = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            c[i] = (char) (encodedChars[start + i] ^ key);
        }
        return new String(c);
    }

    public AdConfigInfo adModel;

    @Override
    public void onBind() {
        super.onBind();
        // Both listeners are registered before the entry info check, so they stay active even when
        // that check returns early.
        pageObserver = homeStateConfig.slideConfig.visibilityTracker;
        pageObserver.addVisibilityListener(observerListener);

        viewPager = homeStateConfig.slidePlayViewPager;
        viewPager.addPageChangeListener(pageChangeListener);
        EntryInfo entryInfo = EntryManager.getEntryInfo();
        if (entryInfo == null) {
            return;
        }
        adModel = entryInfo.adConfig;
        threshold = ConfigManager2.ConfigItems.slidePageThreshold.getValue();
        if (entryInfo.adConfig.type == 1) {
            threshold = 2;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        boolean success = trySendBroadcast();
        AdReporter.reportEntrySlide(adModel, success);
    }

    /**
     * Returns true when the broadcast is sent now or was sent earlier, and false only while
     * pageSwitched is unset; reported limits sending to once.
     */
    private boolean trySendBroadcast() {
        if (!reported && pageSwitched) {
            reported = true;
            Intent intent = new Intent(decodeString(0, 20, 9333));
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            return true;
        }
        return reported;
    }

    public PageVisibilityListener observerListener = new PageVisibilityListener() {
        @Override
        public void onPageInvisible() {
            // Sends as soon as the page is hidden instead of waiting for destroy.
            trySendBroadcast();
        }
    };

    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Maps the pager position to a data index. Example: with selectedPosition 3 and
            // threshold 2, selecting real position 5 gives |5 - 3| = 2 and sets pageSwitched.
            int selectPosition = viewPager.getAdapter().getRealPosition(position);
            if (Math.abs(selectPosition - homeStateConfig.selectedPosition) >= threshold) {
                pageSwitched = true;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };
}
