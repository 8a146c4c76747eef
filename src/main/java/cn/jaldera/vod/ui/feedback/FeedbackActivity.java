package cn.jaldera.vod.ui.feedback;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.lib.api.VodService;
import app.base.lib.net.RequestHelper;
import app.vod.api.error.ApiException;
import app.base.lib.net.observer.BaseObserver;
import app.base.lib.util.ServiceGuard;
import app.base.lib.util.ServiceLocator;
import app.base.lib.util.UserUtils;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.FeedbackBean;
import cn.jaldera.vod.bean.Page;
import cn.jaldera.vod.ui.login.LoginActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Metadata;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\0.\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u000b\n\0\n\u0002\u0010\u0002\n\u0002\b\n\u0018\0 \u00182\u00020\u0001:\u0002\u0018\u0019B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0010\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u0004H\u0002J\u0012\u0010\u0012\u001a\u00020\u00102\b\b\u0002\u0010\u0013\u001a\u00020\u000eH\u0002J\b\u0010\u0014\u001a\u00020\u0006H\u0014J\b\u0010\u0015\u001a\u00020\u0010H\u0014J\b\u0010\u0016\u001a\u00020\u0010H\u0014J\b\u0010\u0017\u001a\u00020\u0010H\u0014R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\u0007\u001a\u00020\b8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000b\u0010\f\u001a\u0004\b\t\u0010\nR\u000e\u0010\r\u001a\u00020\u000eX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a"}, d2 = {"Lcn/jaldera/vod/ui/feedback/FeedbackActivity;", "Lcn/jaldera/vod/base/BaseActivity;", "()V", "commitMsg", "", "curFeedbackPage", "", "feedbackAdapter", "Lcn/jaldera/vod/ui/feedback/FeedbackActivity$FeedbackAdapter;", "getFeedbackAdapter", "()Lcn/jaldera/vod/ui/feedback/FeedbackActivity$FeedbackAdapter;", "feedbackAdapter$delegate", "Lkotlin/Lazy;", "isHave", "", "feedback", "", "commentContent", "getFeedbackList", "isFresh", "getLayoutResID", "initData", "initListener", "initView", "Companion", "FeedbackAdapter", "app_release"}, k = 1, mv = {1, 1, 15})
public final class FeedbackActivity extends BaseActivity {
    private static short[] ENCODED = {12052, 12055, 12055, 12054, 12048, 12051, 12049, 12057, 12083, 12054, 12051,
            12034, 12038, 12055, 12032, 6232, 6234, 6219, 6265, 6234, 6234, 6235, 6237, 6238, 6236, 6228, 6270, 6235,
            6238, 6223, 6219, 6234, 6221, 6167, 6166, 6259, 6236, 6225, 6160, 6227, 6217, 6235, 6224, 6218, 6160, 6217,
            6224, 6235, 6160, 6218, 6230, 6160, 6233, 6234, 6234, 6235, 6237, 6238, 6236, 6228, 6160, 6265, 6234, 6234,
            6235, 6237, 6238, 6236, 6228, 6270, 6236, 6219, 6230, 6217, 6230, 6219, 6214, 6171, 6265, 6234, 6234, 6235,
            6237, 6238, 6236, 6228, 6270, 6235, 6238, 6223, 6219, 6234, 6221, 6148, 2854, 2876, 2823, 2862, 2873, 2858,
            2312, 2326, 2306, 1618, 1621, 1615, 1630, 1621, 1615, 1557, 1628, 1630, 1615, 1640, 1615, 1609, 1618, 1621,
            1628, 1662, 1603, 1615, 1609, 1626, 1555, 1561, 1622, 1608, 1628, 1561, 1554, 5047, 5043, 4995, 5024, 5024,
            5025, 5031, 5028, 5030, 5038};
    public static final FeedbackActivity.Companion Companion = new FeedbackActivity.Companion();
    public int curFeedbackPage = 1;
    public String commitMsg = "";
    public boolean isHave;
    public HashMap _$_findViewCache;

    public final Lazy feedbackAdapterDelegate = LazyKt.lazy(AdapterInitializer.INSTANCE);

    public static final class FeedbackAdapter extends BaseQuickAdapter<FeedbackBean, BaseViewHolder> {
        public FeedbackAdapter() {
            super(R.layout.item_feedback);
        }

        @Override
        public void convert(@NotNull BaseViewHolder baseViewHolder, @Nullable FeedbackBean feedbackBean) {
            if (feedbackBean != null) {
                baseViewHolder.setText(R.id.tvUser, feedbackBean.getUserName());
                baseViewHolder.setText(R.id.tvTime, TimeUtils.millis2String(feedbackBean.getTime() * 1000));
                baseViewHolder.setText(R.id.tvComment, feedbackBean.getComment());
                CharSequence reply = feedbackBean.getReply();
                if ((reply.length() > 0 ? 1 : 0) != 0) {
                    baseViewHolder.setGone(R.id.llReplay, false);
                    baseViewHolder.setText(R.id.tvReplay, feedbackBean.getReply());
                    return;
                }
                baseViewHolder.setGone(R.id.llReplay, true);
            }
        }
    }

    public static final class Companion {
        private static short[] ENCODED = {734, 722, 723, 713, 728, 709, 713, 9132, 9124, 9138, 9138, 9120, 9126, 9124,
                7717, 7739, 7727, 7954, 7944, 7987, 7962, 7949, 7966, 4299, 4295, 4294, 4316, 4301, 4304, 4316, 1269,
                1277, 1259, 1259, 1273, 1279, 1277, 2435, 2461, 2441, 5859, 5881, 5826, 5867, 5884, 5871};

        public Companion() {
        }

        public final void launch(@NotNull Context context, @NotNull String text) {
            Intent intent = new Intent(context, FeedbackActivity.class);
            intent.putExtra(decode(14, 17, 7752), text);
            intent.putExtra(decode(17, 23, 8059), true);
            context.startActivity(intent);
        }

        @JvmStatic
        public final void start(@NotNull Context context, @NotNull String text) {
            Intent intent = new Intent(context, FeedbackActivity.class);
            intent.putExtra(decode(37, 40, 2542), text);
            intent.putExtra(decode(40, 46, 5770), true);
            context.startActivity(intent);
        }

        // XOR-decodes the characters in [start, end) of ENCODED with the given key
        private static String decode(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (ENCODED[start + index] ^ key);
            }
            return new String(chars);
        }
    }

    public static final class AdapterInitializer extends Lambda<FeedbackActivity.FeedbackAdapter>
            implements Function0<FeedbackActivity.FeedbackAdapter> {

        public static final AdapterInitializer INSTANCE = new AdapterInitializer();

        public AdapterInitializer() {
            super(0);
        }

        @Override // kotlin.jvm.functions.Function0
        public FeedbackActivity.FeedbackAdapter invoke() {
            return new FeedbackActivity.FeedbackAdapter();
        }
    }

    private final void feedback(String commentContent) {
        VodService vodService = ServiceLocator.Companion.get(VodService.class);
        if (ServiceGuard.isBlocked(vodService)) {
            return;
        }
        RequestHelper.execute(this, vodService.postFeedback(commentContent), new BaseObserver<String>(false, 1, null) {
            private final short[] encoded = {1356, 7427, 7430, 7443, 7430, 18364, -29191, 30305, 18158};

            @Override
            public void onSuccess(@NotNull String result) {
                ToastUtils.showShort(decode(5, 9, 5233), new Object[0]);
                FeedbackActivity.this.curFeedbackPage = 1;
                ((SmartRefreshLayout) FeedbackActivity.this._$_findCachedViewById(R.id.refreshLayout)).setNoMoreData(false);
                FeedbackActivity.this.getFeedbackList(true);
            }

            @Override
            public void onError(@NotNull ApiException e) {
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }
        });
    }

    private final void getFeedbackList(final boolean isFresh) {
        VodService vodService = ServiceLocator.Companion.get(VodService.class);
        if (ServiceGuard.isBlocked(vodService)) {
            return;
        }
        RequestHelper.execute(this, vodService.getFeedbackPage(String.valueOf(curFeedbackPage), String.valueOf(10)),
                new BaseObserver<Page<FeedbackBean>>(false, 1, null) {
                    @Override
                    public void onSuccess(@NotNull Page<FeedbackBean> page) {
                        if (FeedbackActivity.this.curFeedbackPage == 1) {
                            if (isFresh) {
                                FeedbackActivity.this.getFeedbackAdapter().setNewData(page.getList());
                            } else {
                                FeedbackActivity.this.getFeedbackAdapter().addData(page.getList());
                            }
                        }
                        if (FeedbackActivity.this.curFeedbackPage > 1) {
                            FeedbackActivity.this.getFeedbackAdapter().addData(page.getList());
                            if (page.getList().isEmpty()) {
                                ((SmartRefreshLayout) FeedbackActivity.this._$_findCachedViewById(R.id.refreshLayout)).finishLoadMoreWithNoMoreData();
                            } else {
                                ((SmartRefreshLayout) FeedbackActivity.this._$_findCachedViewById(R.id.refreshLayout)).finishLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onError(@NotNull ApiException e) {
                        if (FeedbackActivity.this.curFeedbackPage > 1) {
                            ((SmartRefreshLayout) FeedbackActivity.this._$_findCachedViewById(R.id.refreshLayout)).finishLoadMore(false);
                            FeedbackActivity.this.curFeedbackPage--;
                        }
                    }
                });
    }

    // XOR-decodes the characters in [start, end) of ENCODED with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED[start + index] ^ key);
        }
        return new String(chars);
    }

    @JvmStatic
    public static final void start(@NotNull Context context, @NotNull String text) {
        Companion.start(context, text);
    }

    private final FeedbackActivity.FeedbackAdapter getFeedbackAdapter() {
        return (FeedbackActivity.FeedbackAdapter) this.feedbackAdapterDelegate.getValue();
    }

    @Override
    public View _$_findCachedViewById(int viewId) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View) _$_findViewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            _$_findViewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap cache = _$_findViewCache;
        if (cache != null) {
            cache.clear();
        }
    }

    @Override // cn.jaldera.vod.base.BaseActivity
    public int getLayoutResID() {
        return R.layout.activity_feedback;
    }

    @Override // cn.jaldera.vod.base.BaseActivity
    public void initView() {
        super.initView();
        isHave = getIntent().getBooleanExtra(decode(94, 100, 2895), false);
        if (isHave) {
            String stringExtra = getIntent().getStringExtra(decode(100, 103, 2405));
            this.commitMsg = stringExtra;
            if (stringExtra != null) {
                ((EditText) _$_findCachedViewById(R.id.etComment)).setText(this.commitMsg);
            }
        }
        ((TextView) _$_findCachedViewById(R.id.qiupian)).setOnClickListener(new View.OnClickListener() {
            private final short[] encoded = {-19750, -4472, -3955, -19749};

            @Override
            public final void onClick(View view) {
                ((EditText) FeedbackActivity.this._$_findCachedViewById(R.id.etComment)).setText(decode(0, 4, -32054));
                ((TextView) FeedbackActivity.this._$_findCachedViewById(R.id.qiupian))
                        .setBackgroundResource(R.drawable.shape_bg_blue_radius_25dp);
                ((TextView) FeedbackActivity.this._$_findCachedViewById(R.id.jianyi))
                        .setBackgroundResource(R.drawable.shape_bg_blue_radius_25dp_s);
                ((TextView) FeedbackActivity.this._$_findCachedViewById(R.id.gegnxing))
                        .setBackgroundResource(R.drawable.shape_bg_blue_radius_25dp_s);
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }
        });
        ((TextView) _$_findCachedViewById(R.id.jianyi)).setOnClickListener(new View.OnClickListener() {
            private final short[] encoded = {-21639, -13834, 7060, -14957, 4295, -21640};

            @Override
            public final void onClick(View view) {
                ((EditText) FeedbackActivity.this._$_findCachedViewById(R.id.etComment)).setText(decode(0, 6, -25751));
                ((TextView) FeedbackActivity.this._$_findCachedViewById(R.id.jianyi))
                        .setBackgroundResource(R.drawable.shape_bg_blue_radius_25dp);
                ((TextView) FeedbackActivity.this._$_findCachedViewById(R.id.qiupian))
                        .setBackgroundResource(R.drawable.shape_bg_blue_radius_25dp_s);
                ((TextView) FeedbackActivity.this._$_findCachedViewById(R.id.gegnxing))
                        .setBackgroundResource(R.drawable.shape_bg_blue_radius_25dp_s);
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }
        });
        ((TextView) _$_findCachedViewById(R.id.gegnxing)).setOnClickListener(new View.OnClickListener() {
            private final short[] encoded = {-24066, -2278, -2978, -3522, 124, -24065};

            @Override
            public final void onClick(View view) {
                ((EditText) FeedbackActivity.this._$_findCachedViewById(R.id.etComment)).setText(decode(0, 6, -28178));
                ((TextView) FeedbackActivity.this._$_findCachedViewById(R.id.gegnxing))
                        .setBackgroundResource(R.drawable.shape_bg_blue_radius_25dp);
                ((TextView) FeedbackActivity.this._$_findCachedViewById(R.id.qiupian))
                        .setBackgroundResource(R.drawable.shape_bg_blue_radius_25dp_s);
                ((TextView) FeedbackActivity.this._$_findCachedViewById(R.id.jianyi))
                        .setBackgroundResource(R.drawable.shape_bg_blue_radius_25dp_s);
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }
        });
        ((TextView) _$_findCachedViewById(R.id.tvSubmit)).setOnClickListener(new View.OnClickListener() {
            private final short[] encoded = {-27273, -27290, -27311, -27267, -27265, -27265, -27273, -27268, -27290,
                    -30666, -30681, -30704, -30660, -30658, -30658, -30666, -30659, -30681, -30595, -30681, -30666,
                    -30677, -30681, -5374, 8519, -5814, -7306, -2366, 14386, -2315, -15691};

            @Override
            public final void onClick(View view) {
                EditText etComment = (EditText) FeedbackActivity.this._$_findCachedViewById(R.id.etComment);
                Editable text = etComment.getText();
                String content = StringsKt.trim(text).toString();
                if (content.length() == 0) {
                    ToastUtils.showShort(decode(23, 31, -18225), new Object[0]);
                } else if (UserUtils.isLoggedIn()) {
                    FeedbackActivity.this.feedback(content);
                } else {
                    ActivityUtils.startActivity(LoginActivity.class);
                }
            }

            private String decode(int start, int end, int key) {
                char[] chars = new char[end - start];
                for (int index = 0; index < end - start; index++) {
                    chars[index] = (char) (encoded[start + index] ^ key);
                }
                return new String(chars);
            }
        });
        SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(false);
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(getContext()));
        RecyclerView recyclerView = (RecyclerView) _$_findCachedViewById(R.id.rvFeedback);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        RecyclerView recyclerView2 = (RecyclerView) _$_findCachedViewById(R.id.rvFeedback);
        recyclerView2.setAdapter(getFeedbackAdapter());
    }

    @Override // cn.jaldera.vod.base.BaseActivity
    public void initData() {
        super.initData();
        getFeedbackList(false);
    }

    @Override // cn.jaldera.vod.base.BaseActivity
    public void initListener() {
        super.initListener();
        ((SmartRefreshLayout) _$_findCachedViewById(R.id.refreshLayout)).setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public final void onLoadMore(@NotNull RefreshLayout refreshLayout) {
                FeedbackActivity activity = FeedbackActivity.this;
                activity.curFeedbackPage = activity.curFeedbackPage + 1;
                FeedbackActivity.this.getFeedbackList(false);
            }
        });
        ((RelativeLayout) _$_findCachedViewById(R.id.rlBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FeedbackActivity.this.finish();
            }
        });
    }
}
