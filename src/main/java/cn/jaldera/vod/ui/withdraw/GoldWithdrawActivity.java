/*
 * Runs a coin withdrawal screen: it shows the balance from stored user info and a tip fetched from
 * the server, lets the user pick a payout type in a spinner, and submits account, name and amount
 * as a withdraw request. Below the form sits a paged list of earlier withdrawals that grows
 * through the refresh layout's load-more footer. initView wires the list, footer and spinner,
 * initListener hooks the back, submit and load-more actions, and initData loads the tip and the
 * first record page. curRecordIndex (page number) and curPayType are shared between these
 * callbacks, and all view lookups go through the findViewCached map.
 */
package cn.jaldera.vod.ui.withdraw;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.GoldTipBean;
import cn.jaldera.vod.bean.GoldWithdrawBean;
import cn.jaldera.vod.bean.GoldWithdrawRecordBean;
import cn.jaldera.vod.bean.LoginBean;
import cn.jaldera.vod.bean.Page;
import cn.jaldera.vod.bean.UserInfoBean;

import app.vod.api.ApiRequest;
import app.vod.api.error.ApiException;
import app.vod.core.api.observer.ApiObserver;
import app.vod.core.api.observer.LoadingApiObserver;
import app.vod.core.service.ApiService;
import app.util2.AppExitUtils;
import app.util2.CookieStore;
import app.vod.core.util.ServiceFactory;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 提币
 */
public final class GoldWithdrawActivity extends BaseActivity {

    /**
     * Character table read only through decode, where each string is a slice of entries XORed with
     * the key given at the call site.
     */
    private static short[] encoded = {2616, 2607, 2601, 2597, 2616, 2606, 2571, 2606, 
            2603, 2618, 2622, 2607, 2616, 6577, 6579, 6562, 
            6532, 6579, 6581, 6585, 6564, 6578, 6551, 6578, 
            6583, 6566, 6562, 6579, 6564, 6654, 6655, 6554, 
            6581, 6584, 6649, 6586, 6560, 6578, 6585, 6563, 
            6649, 6560, 6585, 6578, 6649, 6563, 6591, 6649, 
            6561, 6591, 6562, 6590, 6578, 6564, 6583, 6561, 
            6649, 6545, 6585, 6586, 6578, 6529, 6591, 6562, 
            6590, 6578, 6564, 6583, 6561, 6551, 6581, 6562, 
            6591, 6560, 6591, 6562, 6575, 6642, 6532, 6579, 
            6581, 6585, 6564, 6578, 6551, 6578, 6583, 6566, 
            6562, 6579, 6564, 6637, 31007, 21224, 18349, 22776, 
            18615, 4088, 4073, 4060, 4094, 4094, 4082, 4072, 
            4083, 4073, 7243, 7258, 7279, 7245, 7245, 7233, 
            7259, 7232, 7258, 7168, 7258, 7243, 7254, 7258, 
            296, 313, 259, 300, 288, 296, 329, 344, 
            354, 333, 321, 329, 258, 344, 329, 340, 
            344, 7459, 7474, 7435, 7465, 7464, 7459, 7487, 
            1122, 1139, 1098, 1128, 1129, 1122, 1150, 1065, 
            1139, 1122, 1151, 1139, 17321, 19873, -21575, 30056, 
            26770, -22942, 26789, 23781, -9826, 28078, 25510, 20811, 
            23701, 18069, -30619, 18082, 29410, -2151, 24700, 28700, 
            -28035, -25807, 19873, -31919, 19862, 31190, -851, 4885, 
            4881, 4917, 4866, 4868, 4872, 4885, 4867, 3123, 
            3120, 3113, 3118, 3118, 3109, 3122, -5815, -5813, 
            -5779, -5806, -5804, -5805, -5815, -5810, -2287, -2285, 
            -2266, -2294, -2292, -2293};

    /**
     * Created on the first findViewCached call and keyed by view resource id.
     */
    public HashMap viewCache;

    /**
     * Spinner labels from two slices of the table; their order fixes the pay type, since
     * onItemSelected stores position + 1, so entry 0 means type 1 and entry 1 means type 2.
     */
    public final ArrayList<String> array = CollectionsKt.arrayListOf(new String[]{decode(92, 95, 7216), decode(95, 97, 1878)});

    /**
     * Sent to the withdraw request as text; starts at 1 to match the spinner's first entry before
     * any selection callback runs.
     */
    public int curPayType = 1;

    /**
     * One-based page of the record list: load-more raises it before fetching, a failed later page
     * lowers it again, and refreshRecordData sets it back to 1.
     */
    public int curRecordIndex = 1;

    /**
     * Built on first access, so the RecyclerView and the paging callbacks share one adapter
     * instance.
     */
    public final Lazy recordAdapter$delegate = LazyKt.lazy(() -> new RecordAdapter());

    /**
     * Skips the request when AppExitUtils.finishAllTasks returns true for the service; otherwise
     * it puts the server tip into tvWithdrawHit, and on error the text is left as the layout set
     * it.
     */
    private final void getGlodTip() {
        ApiService api = ServiceFactory.Companion.create(ApiService.class);
        if (AppExitUtils.finishAllTasks(api)) {
            return;
        }
        ApiRequest.subscribeWithActivity(this, api.getTipInfo(), new LoadingApiObserver<GoldTipBean>(this.getContext(), 0, false, false, 14, null) {
            @Override
            public void onBusinessNext(@NotNull GoldTipBean bean) {
                TextView tvWithdrawHit = (TextView) GoldWithdrawActivity.this.findViewCached(R.id.tvWithdrawHit);
                tvWithdrawHit.setText(bean.getTip());
            }

            @Override
            public void onBusinessError(@NotNull ApiException e) {
            }
        });
    }

    /**
     * Fetches page curRecordIndex with 10 rows per page and appends the rows to the adapter.
     * Footer state is only finished for pages above 1, because page 1 is loaded without a
     * load-more gesture and so has no pending footer. A short but non-empty page still finishes as
     * success, so the next load-more asks for one more page, and an empty page ends paging.
     */
    private final void getRecordData() {
        ApiService api = ServiceFactory.Companion.create(ApiService.class);
        if (AppExitUtils.finishAllTasks(api)) {
            return;
        }
        ApiRequest.subscribeWithActivity(this, api.getWithdrawRecords(String.valueOf(this.curRecordIndex), String.valueOf(10)), new ApiObserver<Page<GoldWithdrawRecordBean>>(false, 1, null) {
            @Override
            public void onBusinessNext(@NotNull Page<GoldWithdrawRecordBean> data) {
                // Appends even an empty list; for page 1 that leaves the list blank with the
                // footer untouched.
                GoldWithdrawActivity.this.getRecordAdapter().addData(data.getList());
                if (GoldWithdrawActivity.this.curRecordIndex > 1) {
                    if (data.getList().isEmpty()) {
                        ((SmartRefreshLayout) GoldWithdrawActivity.this.findViewCached(R.id.refreshLayout)).finishLoadMoreWithNoMoreData();
                    } else {
                        ((SmartRefreshLayout) GoldWithdrawActivity.this.findViewCached(R.id.refreshLayout)).finishLoadMore(true);
                    }
                }
            }

            @Override
            public void onBusinessError(@NotNull ApiException e) {
                // Undoing the increment makes the next gesture retry the same page, e.g. page 3
                // fails, the index returns to 2, and the next load-more asks for 3 again. A failed
                // page 1 changes nothing.
                if (GoldWithdrawActivity.this.curRecordIndex > 1) {
                    ((SmartRefreshLayout) GoldWithdrawActivity.this.findViewCached(R.id.refreshLayout)).finishLoadMore(false);
                    GoldWithdrawActivity.this.curRecordIndex = GoldWithdrawActivity.this.curRecordIndex - 1;
                }
            }
        });
    }

    private final RecordAdapter getRecordAdapter() {
        return (RecordAdapter) this.recordAdapter$delegate.getValue();
    }

    /**
     * The order matters: the list is emptied before the fetch so page 1 does not append after old
     * rows, and the no-more-data flag is cleared so load-more works again after an earlier end of
     * list.
     */
    private final void refreshRecordData() {
        this.curRecordIndex = 1;
        ((SmartRefreshLayout) this.findViewCached(R.id.refreshLayout)).setNoMoreData(false);
        this.getRecordAdapter().setNewData(null);
        this.getRecordData();
    }

    /**
     * Reads and trims the three fields, then checks them in the order account, name, amount. Only
     * the first empty one gets a toast, and the method stops there without a request. Non-empty
     * values are sent as the trimmed text.
     */
    private final void withdraw() {
        EditText etAccount = (EditText) this.findViewCached(R.id.etAccount);
        String account = StringsKt.trim(etAccount.getText()).toString();
        EditText etName = (EditText) this.findViewCached(R.id.etName);
        String name = StringsKt.trim(etName.getText()).toString();
        EditText etMoney = (EditText) this.findViewCached(R.id.etMoney);
        String money = StringsKt.trim(etMoney.getText()).toString();
        if (account.length() == 0) {
            ToastUtils.showShort(decode(156, 165, 9887), new Object[0]);
            return;
        }
        if (name.length() == 0) {
            ToastUtils.showShort(decode(165, 174, 2200), new Object[0]);
            return;
        }
        if (money.length() == 0) {
            ToastUtils.showShort(decode(174, 183, 940), new Object[0]);
            return;
        }

        ApiService api = ServiceFactory.Companion.create(ApiService.class);
        if (AppExitUtils.finishAllTasks(api)) {
            return;
        }
        // On success it shows the server message and posts a new LoginBean on the default EventBus
        // for any subscribers. It then reloads the records from page 1 so the new withdrawal is
        // listed. Errors are not handled here.
        ApiRequest.subscribeWithActivity(this, api.withdraw(money, String.valueOf(this.curPayType), account, name), new LoadingApiObserver<GoldWithdrawBean>(this.getContext(), 0, false, false, 14, null) {
            @Override
            public void onBusinessNext(@NotNull GoldWithdrawBean data) {
                ToastUtils.showShort(data.getMsg(), new Object[0]);
                EventBus.getDefault().post(new LoginBean());
                GoldWithdrawActivity.this.refreshRecordData();
            }

            @Override
            public void onBusinessError(@NotNull ApiException e) {
            }
        });
    }

    /**
     * Builds a string of to - from characters, where character i is encoded[from + i] XOR key, so
     * decode(92, 95, k) yields three characters from entries 92 to 94. A negative short is
     * sign-extended before the XOR, and the char cast keeps the low 16 bits, which gives a
     * character above 0x7FFF.
     */
    private static String decode(int from, int to, int key) {
        char[] chars = new char[to - from];
        for (int i = 0; i < to - from; i++) {
            chars[i] = (char) (encoded[from + i] ^ key);
        }
        return new String(chars);
    }

    /**
     * Loads the tip and page 1 of the records, because curRecordIndex still holds its starting
     * value.
     */
    @Override
    public void initData() {
        super.initData();
        this.getGlodTip();
        this.getRecordData();
    }

    /**
     * The load-more listener raises the page before calling getRecordData, because that method
     * reads curRecordIndex to choose the page.
     */
    @Override
    public void initListener() {
        super.initListener();
        RelativeLayout rlBack = (RelativeLayout) this.findViewCached(R.id.rlBack);
        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                GoldWithdrawActivity.this.finish();
            }
        });
        TextView tvFinish = (TextView) this.findViewCached(R.id.tvFinish);
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                GoldWithdrawActivity.this.withdraw();
            }
        });
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.findViewCached(R.id.refreshLayout);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public final void onLoadMore(@NotNull RefreshLayout it) {
                GoldWithdrawActivity.this.curRecordIndex = GoldWithdrawActivity.this.curRecordIndex + 1;
                GoldWithdrawActivity.this.getRecordData();
            }
        });
    }

    /**
     * onUserInfoChanged ignores its argument, so calling it with null just fills the balance from
     * stored user info straight away. Pull-to-refresh is turned off, so the footer's load-more is
     * the only gesture the layout handles.
     */
    @Override
    public void initView() {
        super.initView();
        this.onUserInfoChanged((UserInfoBean) null);
        RecyclerView rvRecord = (RecyclerView) this.findViewCached(R.id.rvRecord);
        rvRecord.setLayoutManager(new LinearLayoutManager(this.getContext()));
        rvRecord = (RecyclerView) this.findViewCached(R.id.rvRecord);
        rvRecord.setAdapter(this.getRecordAdapter());
        SmartRefreshLayout refreshLayout = (SmartRefreshLayout) this.findViewCached(R.id.refreshLayout);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshFooter(new ClassicsFooter(this.getContext()));
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this.getContext(), android.R.layout.simple_dropdown_item_1line, this.array);
        Spinner spinner = (Spinner) this.findViewCached(R.id.spinner);
        spinner.setAdapter(spinnerAdapter);
        spinner = (Spinner) this.findViewCached(R.id.spinner);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onNothingSelected(@Nullable AdapterView<?> parent) {
            }

            @Override
            public void onItemSelected(@Nullable AdapterView<?> parent, @Nullable View view, int position, long id) {
                // Maps list position to pay type: position 0 gives 1 and position 1 gives 2.
                GoldWithdrawActivity.this.curPayType = position + 1;
            }
        });
        spinner = (Spinner) this.findViewCached(R.id.spinner);
        // Selecting the first entry keeps the spinner in line with the starting curPayType of 1.
        spinner.setSelection(0);
    }

    /**
     * Opts the screen into EventBus delivery, and onUserInfoChanged is its subscriber method.
     */
    @Override
    public boolean isUseEventBus() {
        return true;
    }

    /**
     * Reads the user from CookieStore instead of the event payload, so any UserInfoBean event, or
     * a direct call with null, refreshes points and coin. If nothing is stored, both texts keep
     * their current values.
     */
    @Subscribe
    public final void onUserInfoChanged(@Nullable UserInfoBean userinfo) {
        UserInfoBean dbUserInfoBean = CookieStore.getUserInfo();
        if (dbUserInfoBean != null) {
            TextView tvPoints = (TextView) this.findViewCached(R.id.tvPoints);
            tvPoints.setText(String.valueOf(dbUserInfoBean.getPoints()));
            TextView tvCoin = (TextView) this.findViewCached(R.id.tvCoin);
            tvCoin.setText(dbUserInfoBean.getCoin());
        }
    }

    /**
     * Looks each id up once and caches the view. A null lookup is stored too, but because get then
     * returns null, the id is searched again on every later call.
     */
    @Override
    public View findViewCached(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            view = this.findViewById(viewId);
            this.viewCache.put(viewId, view);
        }

        return view;
    }

    /**
     * After clearing, the next lookups query the view hierarchy again. It does nothing if no
     * lookup has created the cache yet.
     */
    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_coin_withdraw;
    }

    /**
     * Binds each withdrawal record to an item_withdraw row, showing points, amount, a status label
     * and the time.
     */
    public static final class RecordAdapter extends BaseQuickAdapter<GoldWithdrawRecordBean, BaseViewHolder> {
        /**
         * Status labels for convert, read with the same slice-and-XOR scheme as the outer table.
         */
        private static short[] encoded = {8332, 8321, 8328, 8340, 8321, 8342, 29551, 25504, 
                25801, 29865, 24104, -30148, 31500, 27500, 31436, 19011, 
                17065, 21193, 28500};

        private static String decode(int from, int to, int key) {
            char[] chars = new char[to - from];
            for (int i = 0; i < to - from; i++) {
                chars[i] = (char) (encoded[from + i] ^ key);
            }
            return new String(chars);
        }

        public RecordAdapter() {
            super(R.layout.item_withdraw);
        }

        /**
         * Null items leave the row as it was. Status codes 0, 1 and 2 each get their own label,
         * and any other code gets a fallback label. The record time is multiplied by 1000 before
         * formatting because millis2String takes milliseconds, so 90 becomes 90000.
         */
        @Override
        public void convert(@NotNull BaseViewHolder helper, @Nullable GoldWithdrawRecordBean item) {
            if (item != null) {
                helper.setText(com.fanhoudianying.ww.R.id.tvPoints, String.valueOf(item.getPoints()));
                helper.setText(com.fanhoudianying.ww.R.id.tvMoney, item.getMoney());
                String status;
                switch (item.getStatus()) {
                    case 0:
                        status = decode(16, 19, 8569);
                        break;
                    case 1:
                        status = decode(12, 16, 6364);
                        break;
                    case 2:
                        status = decode(8, 12, 1817);
                        break;
                    default:
                        status = decode(6, 8, 5189);
                }

                helper.setText(com.fanhoudianying.ww.R.id.tvStatus, status);
                helper.setText(R.id.tvTime, TimeUtils.millis2String(item.getTime() * 1000));
            }

        }
    }
}
