/*
 * Shows the episode picker for the play screen. initView builds a vertical grid whose column count
 * comes from the fragment arguments, and attaches a lazily created SelectionAdapter. It also shows
 * or hides a player-down HTML ad from the start config and fills a latest-update label. The
 * hosting NewPlayActivity pushes episodes through showPlayList, which stores the playing index
 * that the adapter reads to highlight one row. View lookups go through a per-fragment cache that
 * onDestroyView empties, so views from a destroyed layout are not reused.
 */
package cn.jaldera.vod.ui.play;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.ad.AdWebView;
import cn.jaldera.vod.base.BaseFragment;
import cn.jaldera.vod.bean.StartBean;
import cn.jaldera.vod.bean.UrlBean;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.util2.ConfigManager;

import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

/**
 * 选集Fragment
 */
public final class PlayListFragment extends BaseFragment {
    /**
     * Character table shared by decode. Each string is the slice [start, end) of this array, with
     * every element XORed with that string's own key. Changing an entry changes every string whose
     * slice covers it.
     */
    private static short[] ENCODED = {6411, 6429, 6420, 6429, 6427, 6412, 6417, 6423, 6422, 6457, 6428, 6425, 6408, 6412,
            6429, 6410, 1379, 1377, 1392, 1367, 1377, 1384, 1377, 1383, 1392, 1389, 1387, 1386, 1349, 1376, 1381, 1396,
            1392, 1377, 1398, 1324, 1325, 1352, 1383, 1386, 1323, 1384, 1394, 1376, 1387, 1393, 1323, 1394, 1387, 1376,
            1323, 1393, 1389, 1323, 1396, 1384, 1381, 1405, 1323, 1364, 1384, 1381, 1405, 1352, 1389, 1399, 1392, 1346,
            1398, 1381, 1379, 1385, 1377, 1386, 1392, 1312, 1367, 1377, 1384, 1377, 1383, 1392, 1389, 1387, 1386, 1349,
            1376, 1381, 1396, 1392, 1377, 1398, 1343, 2953, 2965, 2968, 2944, 3000, 2970, 2957, 2960, 2959, 2960, 2957,
            2944, 7990, 7978, 7975, 7999, 7946, 7983, 7989, 7986, 5373, 5374, 5359, 5344, 5361, 5357, 5345, 5371, 5344,
            5370, 9634, 9638, 9603, 9653, 9660, 9653, 9651, 9636, 9607, 9663, 9634, 9659, 9635, 6417, 6407, 6406, 6432,
            6428, 6417, 6409, 6421, 6402, 6452, 6431, 6407, 6430, 2074, 2072, 2082, 2063, 2077, 2074, 2059, 2077, 2074,
            2140, 9878, 9869, 9876, 9876, 9944, 9883, 9881, 9878, 9878, 9879, 9868, 9944, 9882, 9885, 9944, 9883, 9881,
            9867, 9868, 9944, 9868, 9879, 9944, 9878, 9879, 9878, 9941, 9878, 9869, 9876, 9876, 9944, 9868, 9857, 9864,
            9885, 9944, 9883, 9878, 9942, 9876, 9870, 9884, 9879, 9869, 9942, 9870, 9879, 9884, 9942, 9869, 9873, 9942,
            9864, 9876, 9881, 9857, 9942, 9910, 9885, 9871, 9896, 9876, 9881, 9857, 9913, 9883, 9868, 9873, 9870, 9873,
            9868, 9857};
    /**
     * Holds the factory; the static newInstance below only delegates to it.
     */
    public static final Companion Companion = new Companion();
    /**
     * Index of the episode now playing. showPlayList writes it, and SelectionAdapter.convert
     * compares each row's layout position against it.
     */
    public int urlIndex;
    /**
     * Set in initView by casting the host activity, so the close listener needs initView to have
     * run first.
     */
    public NewPlayActivity playActivity;
    /**
     * Created on first lookup. An id missing from the layout is stored as null and searched again
     * on the next call.
     */
    public HashMap<Integer, View> findViewCache;
    /**
     * Column count, default 2. A value of 2 gives wide 130dp cells in SelectionAdapter.convert;
     * any other value gives 50dp squares.
     */
    public int spanCount = 2;
    /**
     * Built on the first getSelectionAdapter call, so initView and showPlayList share one adapter
     * instance.
     */
    public final Lazy<SelectionAdapter> selectionAdapter$delegate = LazyKt.lazy(new Function0<SelectionAdapter>() {
        @Override
        public SelectionAdapter invoke() {
            return new SelectionAdapter();
        }
    });

    @Override
    public void initListener() {
        super.initListener();
        ((ImageView) findCachedViewById(R.id.ivClose)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // On each click the activity first hides the list, then is told the list closed,
                // in that order.
                playActivity.closePlayList();
                playActivity.onPlayListClosed();
            }
        });
    }

    @Override
    @SuppressLint("SetTextI18n")
    public void initView() {
        super.initView();
        AppCompatActivity activity = getHostActivity();
        // Only NewPlayActivity is accepted as host; any other activity makes this cast throw.
        playActivity = (NewPlayActivity) activity;
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Replaces the default of 2 only when arguments exist. The key is decoded from this
            // class's table, while newInstance writes it using the Companion's table.
            spanCount = arguments.getInt(decode(113, 123, 5294));
        }
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.rvSelectWorks);
        GridLayoutManager manager = new GridLayoutManager(getHostActivity(), spanCount, RecyclerView.VERTICAL, false);
        manager.setSpanSizeLookup(new PlayListSpanSizeLookup(manager));
        recyclerView.setLayoutManager(manager);
        RecyclerView adapterView = (RecyclerView) findCachedViewById(R.id.rvSelectWorks);
        adapterView.setAdapter(getSelectionAdapter());
        // Walks config, then ads, then playerDown; a null at any level counts as no ad.
        StartBean bean = ConfigManager.Companion.getInstance().getStartBean("");
        StartBean.Ads ads;
        StartBean.Ad ad;
        if (bean != null && (ads = bean.getAds()) != null) {
            ad = ads.getPlayerDown();
        } else {
            ad = null;
        }
        // 广告开启且有内容时才显示
        if (ad != null && ad.getStatus() != 0) {
            // An enabled ad with an empty or null description is still hidden.
            CharSequence description = ad.getDescription();
            if (description != null && description.length() != 0) {
                AdWebView adView = (AdWebView) findCachedViewById(R.id.awvPlayerDown);
                adView.setVisibility(View.VISIBLE);
                ((AdWebView) findCachedViewById(R.id.awvPlayerDown)).loadHtml(ad.getDescription());
            } else {
                AdWebView adView = (AdWebView) findCachedViewById(R.id.awvPlayerDown);
                adView.setVisibility(View.GONE);
            }
        } else {
            AdWebView adView = (AdWebView) findCachedViewById(R.id.awvPlayerDown);
            adView.setVisibility(View.GONE);
        }
        // The label text is taken from VideoDetailFragment's companion each time the view is
        // built.
        String latestText = VideoDetailFragment.Companion.getLatestText();
        TextView latestView = (TextView) findCachedViewById(R.id.tvLastest2);
        latestView.setText(latestText);
    }

    public final void showPlayList(@NotNull List<? extends UrlBean> playList, int urlIndex) {
        // The index is stored before the new data is set, so rows bound during setNewData already
        // compare against the new position.
        this.urlIndex = urlIndex;
        getSelectionAdapter().setNewData((List<UrlBean>) playList);
    }

    // 按偏移和密钥解码字符串
    private static String decode(int start, int end, int key) {
        // end is exclusive. For example, decode(2, 5, k) yields three chars: ENCODED[2]^k,
        // ENCODED[3]^k and ENCODED[4]^k.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

    @JvmStatic
    @NotNull
    public static final PlayListFragment newInstance(int spanCount) {
        // Static entry point for Java callers; it has the same effect as Companion.newInstance.
        return Companion.newInstance(spanCount);
    }

    private final SelectionAdapter getSelectionAdapter() {
        return selectionAdapter$delegate.getValue();
    }

    @Override
    public View findCachedViewById(int id) {
        if (findViewCache == null) {
            findViewCache = new HashMap<>();
        }
        View view = findViewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before the view exists or after it is destroyed, nothing is looked up or cached, and
            // null is returned.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearFindViewByIdCache() {
        // Copied to a local so the null check and clear act on the same map.
        HashMap<Integer, View> cache = this.findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_play_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is torn down, so a recreated view is looked up afresh instead of
        // returning views from the old layout.
        clearFindViewByIdCache();
    }

    /**
     * 剧集分类适配器
     */
    public final class SelectionAdapter extends BaseQuickAdapter<UrlBean, BaseViewHolder> {
        /**
         * Separate table used only by the adapter's decode.
         */
        private static short[] ENCODED = {8697, 8692, 8701, 8673, 8692, 8675, 2320, 2317, 2332, 2324, 1360, 1373, 1364, 1352,
                1373, 1354, 1302, 1361, 1356, 1373, 1365, 1390, 1361, 1373, 1359, 3275, 3286, 3271, 3279, 3212, 3276,
                3267, 3279, 3271, 24817, -19113};

        public SelectionAdapter() {
            super(R.layout.item_play_list);
        }

        @Override
        public void convert(@NotNull BaseViewHolder holder, @NotNull UrlBean item) {
            // The cell size is reset on every bind, so recycled views always match the current
            // spanCount.
            if (spanCount == 2) {
                View itemView = holder.itemView;
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.width = ConvertUtils.dp2px(130.0F);
                layoutParams.height = ConvertUtils.dp2px(50.0F);
                itemView.setLayoutParams(layoutParams);
            } else {
                View itemView = holder.itemView;
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                layoutParams.width = ConvertUtils.dp2px(50.0F);
                layoutParams.height = ConvertUtils.dp2px(50.0F);
                itemView.setLayoutParams(layoutParams);
            }
            // 当前播放的剧集高亮
            if (holder.getLayoutPosition() == urlIndex) {
                holder.setTextColor(R.id.tv, ColorUtils.getColor(R.color.userTopBg));
            } else {
                holder.setTextColor(R.id.tv, ColorUtils.getColor(R.color.gray_999));
            }
            String name = item.getName();
            // Removes every occurrence of two one-character strings, decoded from slices 34 and 35
            // of the adapter table, before showing the name.
            holder.setText(R.id.tv, name.replace(decode(34, 35, 7133), "").replace(decode(35, 36, 9105), ""));
        }

        // 按偏移和密钥解码字符串
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (ENCODED[start + index] ^ key);
            }
            return new String(chars);
        }
    }

    public static final class Companion {
        private static short[] ENCODED = {3826, 3825, 3808, 3823, 3838, 3810, 3822, 3828, 3823, 3829};

        public Companion() {}

        @JvmStatic
        @NotNull
        public final PlayListFragment newInstance(int spanCount) {
            // Arguments are attached before the fragment is returned, so initView can read the
            // span count.
            PlayListFragment fragment = new PlayListFragment();
            Bundle bundle = new Bundle();
            // The count is stored under a key decoded from the Companion's own table.
            bundle.putInt(decode(0, 10, 3745), spanCount);
            fragment.setArguments(bundle);
            return fragment;
        }

        // 按偏移和密钥解码字符串
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (ENCODED[start + index] ^ key);
            }
            return new String(chars);
        }
    }
}
