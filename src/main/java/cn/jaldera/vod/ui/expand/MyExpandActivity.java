/*
 * Shows a paged list of MyExpand rows fetched through ExpandService, with pull-to-refresh and
 * load-more driven by a SmartRefreshLayout. The refresh and load-more listeners set mPage and
 * isRefresh, then call getExpandList. Its response callback reads those same fields to either
 * replace or append rows in mDataList, and to undo a page step after a failed load-more. Views are
 * looked up once by id and then cached. The share button opens ShareActivity with four string
 * extras built by decode.
 */
package cn.jaldera.vod.ui.expand;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vod.api.ApiRequest;
import app.vod.core.api.callback.ApiCallback;
import app.vod.api.error.ApiException;
import app.vod.core.service.ExpandService;
import app.util2.AppExitUtils;
import app.util2.DateUtil;
import app.util2.ScreenUtils2;
import app.vod.core.util.ServiceLocator;
import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.MyExpand;
import cn.jaldera.vod.ui.share.ShareActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 我的拓展
 */
public final class MyExpandActivity extends BaseActivity implements View.OnClickListener, OnLoadMoreListener, OnRefreshListener {
    /**
     * Single table from which decode builds every string literal used by the outer class; each
     * string is a slice of this array combined with its own key.
     */
    private static short[] ENCODED = {5577, 5591, 5571, 5605, 5568, 5573, 5588, 5584, 5569, 5590, 12166, 12164, 12181, 12204,
            12178, 12166, 12192, 12165, 12160, 12177, 12181, 12164, 12179, 12233, 12232, 12205, 12162, 12175, 12238,
            12173, 12183, 12165, 12174, 12180, 12238, 12183, 12174, 12165, 12238, 12180, 12168, 12238, 12164, 12185,
            12177, 12160, 12175, 12165, 12238, 12204, 12184, 12196, 12185, 12177, 12160, 12175, 12165, 12192, 12162,
            12181, 12168, 12183, 12168, 12181, 12184, 12229, 12196, 12185, 12177, 12160, 12175, 12165, 12192, 12165,
            12160, 12177, 12181, 12164, 12179, 12250, 5534, 5532, 7885, 7898, 7897, 7885, 7898, 7884, 7895, 7923, 7902,
            7878, 7888, 7882, 7883, 5130, 5149, 5150, 5130, 5149, 5131, 5136, 5172, 5145, 5121, 5143, 5133, 5132, 6060,
            6056, 6043, 6054, 6062, 6079, 6064, 6074, -30530, -30553, -30555, -30569, -30554, -30551, -30555, -30547,
            -43, -15990, -1164, -14685, -2585, -13708, -28850, -28841, -28836, -28825, -28856, -28847, -28837, -31853,
            -31853, -31853, -25803, -25812, -25817, -25828, -25824, -25809, -25822, -25808, -25808, -13275, -12152,
            -7942, -1783, -14934, 5862, 4580, -5977, -5365, -1004, -20958, -14886, -1126, -3381, -12369, -16299, -912,
            -16093, -16201, -5365, -6732, -13275, -12152, -973, -13124, -28991, -28968, -28973, -28952, -28971, -28965,
            -28990, -28987, -28973, -3404, -12445, -28371, -8282, -15629, 4779, -12661, -28371, -28372, -5901, -15590,
            -28394, -3404, -12445, -28369, -8282, -15629, 4779, -12661, -28369, -28372, -5901, -15590, -28394, -5901,
            -15590, -15629, -16307, -3458, -8698, -15036, -16303, 7205, 6366, -6633, -16268, -4531, -12691, 6362};

    /**
     * Maps a view id to the View returned by findViewById; it is created on first use in
     * getViewById and emptied by clearViews.
     */
    public HashMap viewCache;

    /**
     * 1-based page number sent with each request: reset to 1 on refresh, increased on load-more,
     * and stepped back when a load-more fails.
     */
    public int mPage = 1;
    /**
     * Tells the response callback whether the current request replaces the list (true) or appends
     * to it (false).
     */
    public boolean isRefresh = true;
    /**
     * Rows gathered across all loaded pages; the same list instance is handed to the adapter after
     * each success.
     */
    public ArrayList<MyExpand.ListBean> mDataList = new ArrayList<MyExpand.ListBean>();

    /**
     * The adapter is built on the first getMsgAdapter call, so the RecyclerView and the response
     * callback share one instance.
     */
    public final Lazy<ExpandAdapter> msgAdapterDelegate = LazyKt.lazy(() -> new MyExpandActivity.ExpandAdapter(MyExpandActivity.this));

    public MyExpandActivity() {
    }

    private final void getExpandList() {

        ExpandService service = ServiceLocator.INSTANCE.get(ExpandService.class);

        // No request is made when AppExitUtils.finishAllTasks returns true for the looked-up
        // service.
        if (AppExitUtils.finishAllTasks(service)) {
            return;
        }

        // Sends the current mPage as a string together with a second, decoded argument; the result
        // arrives in the anonymous callback below.
        ApiRequest.subscribeWithActivity(getBaseActivity(), service.requestExpand(String.valueOf(this.mPage), decode(80, 82, 5548)), new ApiCallback<MyExpand>(getBaseActivity(), 0, false, false, 14, null) {
            // This callback's own table; the decode call inside onSuccess resolves to the
            // callback's decode, so it reads this array, not the outer one.
            private static short[] ENCODED = {2170, 2175, 2154, 2175, 614, 612, 589, 614, 637, 614, 627, 638, 20576, 4075};

            @Override
            public void onSuccess(@NotNull MyExpand t) {
                ((SmartRefreshLayout) MyExpandActivity.this.getViewById(R.id.refreshLayout)).finishRefresh();
                ((SmartRefreshLayout) MyExpandActivity.this.getViewById(R.id.refreshLayout)).finishLoadMore();
                final List<MyExpand.ListBean> list = t.getList();
                // A page shorter than 20 rows is treated as the last one: 13 rows sets
                // no-more-data, while exactly 20 keeps load-more on even if the next page turns
                // out empty.
                if (list.size() < 20) {
                    ((SmartRefreshLayout) MyExpandActivity.this.getViewById(R.id.refreshLayout)).setNoMoreData(true);
                } else {
                    ((SmartRefreshLayout) MyExpandActivity.this.getViewById(R.id.refreshLayout)).setNoMoreData(false);
                }
                // Clearing only on refresh makes page 1 replace the old rows, while later pages
                // are appended after them.
                if (MyExpandActivity.this.isRefresh) {
                    MyExpandActivity.this.mDataList.clear();
                }
                MyExpandActivity.this.mDataList.addAll(list);
                MyExpandActivity.this.getMsgAdapter().setList(MyExpandActivity.this.mDataList);
                TextView textView = (TextView) MyExpandActivity.this.getViewById(R.id.tv_total);
                // Shows the server's total count, not the number of loaded rows, followed by one
                // decoded character (slice 12 to 13).
                textView.setText(String.valueOf(t.getTotal()) + decode(12, 13, 7898));

            }

            // Same XOR routine as the outer decode, applied to this callback's table.
            private static String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (ENCODED[start + index] ^ key);
                }
                return new String(chars);
            }

            @Override
            public void onError(@NotNull ApiException e) {
                ((SmartRefreshLayout) MyExpandActivity.this.getViewById(R.id.refreshLayout)).finishRefresh();
                ((SmartRefreshLayout) MyExpandActivity.this.getViewById(R.id.refreshLayout)).finishLoadMore();
                // A failed load-more undoes its increment: if page 3 fails, mPage drops back to 2,
                // so the next load-more asks for page 3 again. A failed refresh keeps mPage at 1
                // and leaves the list as it was.
                if (!MyExpandActivity.this.isRefresh) {
                    MyExpandActivity.this.mPage--;
                }
            }
        });

    }

    @Override
    public void initData() {
        super.initData();
        // The first fetch runs with the initial values, mPage 1 and isRefresh true, so it fills
        // the empty list from page 1.
        getExpandList();
    }

    @Override
    public void initView() {
        super.initView();
        ((SmartRefreshLayout) getViewById(R.id.refreshLayout)).setOnLoadMoreListener(this);
        ((SmartRefreshLayout) getViewById(R.id.refreshLayout)).setOnRefreshListener(this);
        RecyclerView recyclerView = (RecyclerView) getViewById(R.id.rvExpand);
        recyclerView.setLayoutManager(new LinearLayoutManager(getBaseActivity()));
        ((RecyclerView) getViewById(R.id.rvExpand)).addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                ScreenUtils2 screenUtils2 = ScreenUtils2.INSTANCE;
                Application application = MyExpandActivity.this.getApplication();
                // Converts 5 dp to pixels for the application context on every call, giving each
                // item equal left and right insets and no vertical gap.
                int dpToPx = screenUtils2.dpToPx(application, 5.0f);
                outRect.set(dpToPx, 0, dpToPx, 0);
            }
        });
        RecyclerView recyclerView2 = (RecyclerView) getViewById(R.id.rvExpand);
        // Attaches the same lazily created adapter that onSuccess later fills with setList.
        recyclerView2.setAdapter(getMsgAdapter());
        ((RelativeLayout) getViewById(R.id.rlBack)).setOnClickListener(this);
        ((RelativeLayout) getViewById(R.id.rl_share)).setOnClickListener(this);
    }

    @Override
    public void onClick(@Nullable View view) {
        // Compares the clicked view with the cached views; Intrinsics.areEqual also handles a null
        // argument.
        if (Intrinsics.areEqual(view, (RelativeLayout) getViewById(R.id.rlBack))) {
            finish();
        } else if (Intrinsics.areEqual(view, (RelativeLayout) getViewById(R.id.rl_share))) {
            // The intent carries four key/value string extras, each key and value decoded from its
            // own slice of ENCODED.
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra(decode(116, 124, -30520), decode(124, 130, -26404));
            intent.putExtra(decode(130, 137, -28872), decode(137, 140, -31772));
            intent.putExtra(decode(140, 149, -25789), decode(149, 174, -25053));
            intent.putExtra(decode(174, 183, -29001), decode(183, 222, -28388));
            startActivity(intent);
        }
    }


    @Override
    public void onRefresh(@NotNull RefreshLayout refreshLayout) {
        // Setting isRefresh before the request makes the callback clear old rows and skip the page
        // rollback if the request fails.
        this.isRefresh = true;
        this.mPage = 1;
        getExpandList();
    }

    @Override
    public void onLoadMore(@NotNull RefreshLayout refreshLayout) {
        // Appending mode, and the page moves forward before the request; onError moves it back if
        // the request fails.
        this.isRefresh = false;
        this.mPage++;
        getExpandList();
    }

    /**
     * Builds a string of end minus start chars by XOR-ing ENCODED[start + i] with key and keeping
     * the low 16 bits as a char; for example, start 116 and end 124 give an 8-char string.
     */
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Reading the Lazy's value creates the adapter on the first call and returns that same
     * instance afterwards.
     */
    private final ExpandAdapter getMsgAdapter() {
        Lazy delegate = this.msgAdapterDelegate;
        return (ExpandAdapter) delegate.getValue();
    }


    @Override
    public View getViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // A null from findViewById is stored too, but reading it back gives null, so that id is
        // looked up again on the next call.
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(i, view);
        }
        return view;
    }


    @Override
    public void clearViews() {
        // Emptying the cache forces later getViewById calls to look each view up again; a map that
        // was never created is left as null.
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }


    @Override
    public int getLayoutResID() {
        return R.layout.activity_my_expand;
    }

    /**
     * Binds each MyExpand.ListBean to an item_my_expand row, showing its name, its id as text and
     * its time as a full date-time.
     */
    public static final class ExpandAdapter extends BaseQuickAdapter<MyExpand.ListBean, BaseViewHolder> {
        @NotNull
        public Activity activity;

        public ExpandAdapter(@NotNull Activity activity) {
            super(R.layout.item_my_expand);
            this.activity = activity;
        }

        public final void setActivity(@NotNull Activity activity) {
            this.activity = activity;
        }

        @NotNull
        public final Activity getActivity() {
            return this.activity;
        }

        @Override
        public void convert(@NotNull BaseViewHolder baseViewHolder, @Nullable MyExpand.ListBean listBean) {
            // A null bean sets no text, so the holder's views keep whatever they showed before.
            if (listBean != null) {
                baseViewHolder.setText(R.id.tv_name, listBean.getName());
                baseViewHolder.setText(R.id.tv_id, String.valueOf(listBean.getId()));
                // The time is in seconds, as a long, so the product in milliseconds cannot overflow
                // as an int would (1,700,000,000 s is 1,700,000,000,000 ms).
                baseViewHolder.setText(com.fanhoudianying.ww.R.id.tv_time, DateUtil.Companion.formatFullDateTime(listBean.getTime() * 1000));
            }
        }
    }

}
