/*
 * Download management screen with two tab pages, active downloads and finished downloads, shown in
 * a ViewPager linked to a TabLayout. initView creates both list fragments, keeps them in fields,
 * wires the adapter and tabs, and registers a broadcast receiver that reloads both lists when its
 * decoded action arrives. onDestroy unregisters that receiver. View lookups go through
 * findViewById2, which caches results by id, and Companion.start opens the screen from any
 * Context.
 */
package cn.jaldera.vod.ui.down;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import androidx.constraintlayout.utils.widget.ImageFilterButton;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.HashMap;

import jaygoo.library.m3u8downloader.view.DownloadItemList;
import jaygoo.library.m3u8downloader.view.DownloadingItemList;

import ui.view.pager.down.adapter.DownloadPagerAdapter;

/**
 * 视频下载管理界面
 */

public final class AllDownloadActivity extends BaseActivity {
    private static short[] encoded = {9582, 9505, 9527, 9510, 9599, 9581, 9580, 5967, 5978, 5977, 5988, 5965, 5963, 800, 802,
            821, 814, 815, 798, 819, 804, 807, 819, 804, 818, 809};

    public   DownloadingItemList downloadingItemList ;
    public   DownloadItemList  downloadItemList ;

    /**
     * Static holder that gives callers a start(Context) entry point without needing an instance.
     */
    public static final AllDownloadActivity.Companion companion = new Companion();

    @Override
    public int getLayoutResID() {
        return  R.layout.activity_all_download;
    }

    @Override
    public void initView() {
       ArrayList<Fragment> fragments = new ArrayList<>();
       this.downloadingItemList = new DownloadingItemList();
        this.downloadItemList = new DownloadItemList();
        // The list order decides the tab order: the downloading list is page 0 and the finished
        // list is page 1.
        fragments.add(downloadingItemList);
        fragments.add(downloadItemList);
        DownloadPagerAdapter adapter = new DownloadPagerAdapter(getSupportFragmentManager(), fragments, this);
        ViewPager tab_vp = (ViewPager) findViewById2(R.id.tab_vp);
        tab_vp.setAdapter(adapter);
        TabLayout tl= (TabLayout)findViewById2(R.id.tl_down);
        // The second lookup of tab_vp comes from the view cache, so the tabs are bound to the same
        // ViewPager that got the adapter.
        tl.setupWithViewPager((ViewPager) findViewById2(R.id.tab_vp));
        // The action comes from slice 13..26 with key 833; for the receiver to react, its own
        // slice 13..26 with key 31410 must decode to the same string.
        IntentFilter intentFilter = new IntentFilter(decode(13,26,833));
        // onDestroy unregisters whatever this.receiver holds at that time, so the field must still
        // refer to the object registered here.
        this.registerReceiver(this.receiver, intentFilter);
         ImageFilterButton bt = (ImageFilterButton) findViewById2(R.id.backup);
         bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick( View it) {
                 finish();
                }
         });
    }

    @Override
    public void initData() {
    }

    public final BroadcastReceiver getReceiver() {
        return this.receiver;
    }

    public final void setReceiver(BroadcastReceiver receiver) {
        this.receiver = receiver;
    }
    /**
     * Assigned during construction, so it already exists when initView registers it.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        private final short[] encoded = {30968, 30964, 30965, 30959, 30974, 30947, 30959, 29905, 29910, 29900, 29917, 29910,
                29900, 31443, 31441, 31430, 31453, 31452, 31469, 31424, 31447, 31444, 31424, 31447, 31425, 31450};

        @Override
        public void onReceive( Context context, Intent intent) {
            // Calling equals on the decoded constant makes a null action return false instead of
            // throwing.
            if (decode(13,26,31410).equals(intent.getAction())) {
                // The lists can be nulled through the static setters, hence the checks before each
                // reload.
                if (downloadingItemList != null) {
                    downloadingItemList.reload();
                }

                if (downloadItemList != null) {
                    downloadItemList.reload();
                }
            }

        }

        // Decodes an XOR-masked string from this receiver's table
        private String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int i = 0; i < end - start; i++) {
                chars[i] = (char) (encoded[start + i] ^ key);
            }
            return new String(chars);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.receiver);
    }

    public HashMap viewCache;

    /**
     * Static accessors take the activity as an argument and read or write its list fields
     * directly.
     */
    public static final void setDownloadingItemList(AllDownloadActivity activity, DownloadingItemList  downloadingItemList) {
        activity.downloadingItemList = downloadingItemList;
    }

    public static final void setDownloadItemList(AllDownloadActivity activity, DownloadItemList downloadItemList) {
        activity.downloadItemList = downloadItemList;
    }

    @Override
    public View findViewById2(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // Ids are autoboxed as Integer keys. A missing view is stored as null, so a later get
        // still returns null and the lookup is done again.
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }
    public static final class Companion {
        public final void start( Context context) {
            Intent intent = new Intent(context, AllDownloadActivity.class);
            context.startActivity(intent);
        }
    }

    public static final DownloadItemList getDownloadItemList(AllDownloadActivity activity) {
        return activity.downloadItemList;
    }
    public static final DownloadingItemList getDownloadingItemList(AllDownloadActivity activity) {
        return activity.downloadingItemList;
    }

    // Decodes an XOR-masked string from the activity's table
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }

}
