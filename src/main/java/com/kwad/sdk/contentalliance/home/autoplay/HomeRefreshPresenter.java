/*
 * Wires the home slide pager to its pull-to-refresh layout for the life of a binding. onInitViews
 * finds the refresh layout and sets its initial offset to zero. onBind takes the pager from the
 * shared config, keeps it and initializes it with the config and that layout, so onInitViews must
 * run first. onUnbind releases the pager kept at bind time.
 */
package com.kwad.sdk.contentalliance.home.autoplay;

import com.kwad.sdk.contentalliance.home.viewpager.SlidePlayViewPager;
import com.kwad.sdk.contentalliance.refreshview.ShootRefreshLayout;
import com.kwad.sdk.core.log.Logger2;
import com.youxiao.ssp.R;

public class HomeRefreshPresenter extends com.kwad.sdk.contentalliance.home.ContentPagePresenter {
    private static short[] encoded = {2482, 2453, 2455, 2463, 2476, 2451, 2463, 2445, 2474, 2459, 2461, 2463, 2440, 2474, 2440, 2463, 2441, 2463, 2452, 2446, 2463, 2440, 6418, 6419, 6463, 6420, 6419, 6425, 6123, 6092, 6094, 6086, 6133, 6090, 6086, 6100, 6131, 6082, 6084, 6086, 6097, 6131, 6097, 6086, 6096, 6086, 6093, 6103, 6086, 6097, 5729, 5728, 5723, 5728, 5740, 5735, 5728, 5738};
    public ShootRefreshLayout refreshView;
    public SlidePlayViewPager viewPager;

    // XOR-decodes the slice [start, end) of the table with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onBind() {
        super.onBind();
        Logger2.info(decode(0, 22, 2554), decode(22, 28, 6525));
        SlidePlayViewPager pager = this.homeStateConfig.slidePlayViewPager;
        // Kept in a field so onUnbind releases the same pager that was initialized here, even if
        // the config's pager changes later.
        this.viewPager = pager;
        pager.init(this.homeStateConfig, this.refreshView);
    }

    @Override
    public void onInitViews() {
        super.onInitViews();
        this.refreshView = findViewById(R.id.ksad_refresh_layout);
        this.refreshView.setRefreshInitialOffset(0.0f);
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        Logger2.info(decode(28, 50, 6051), decode(50, 58, 5646));
        this.viewPager.release();
    }
}
