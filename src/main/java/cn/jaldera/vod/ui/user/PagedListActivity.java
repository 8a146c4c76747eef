package cn.jaldera.vod.ui.user;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vod.api.ApiRequest;
import app.vod.api.error.ApiException;
import app.vod.core.net.callback.ApiCallback;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.BaseResult;
import cn.jaldera.vod.bean.Page;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;

import java.util.List;

/**
 * A screen of the user centre that lists one of the user's backend lists page by page: pull to
 * reload the first page, pull up for the next; a line of text stands in for an empty list.
 */
public abstract class PagedListActivity<T> extends BaseActivity {
    public static final int LIMIT = 20;

    private SmartRefreshLayout refreshLayout;
    private TextView tvEmpty;
    private BaseQuickAdapter<T, BaseViewHolder> adapter;
    private int page;

    protected abstract int getTitleRes();

    protected abstract int getEmptyRes();

    protected abstract BaseQuickAdapter<T, BaseViewHolder> createAdapter();

    protected abstract Observable<BaseResult<Page<T>>> request(int page, int limit);

    @Override
    public int getLayoutResID() {
        return R.layout.activity_paged_list;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(getTitleRes());
        refreshLayout = findViewById(R.id.refreshLayout);
        tvEmpty = findViewById(R.id.tv_empty);
        tvEmpty.setText(getEmptyRes());
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = createAdapter();
        list.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
        refreshLayout.setOnRefreshListener(layout -> load(1));
        refreshLayout.setOnLoadMoreListener(layout -> load(page + 1));
    }

    @Override
    public void initData() {
        load(1);
    }

    public BaseQuickAdapter<T, BaseViewHolder> getAdapter() {
        return adapter;
    }

    private void load(int wanted) {
        ApiRequest.subscribeWithActivity(this, request(wanted, LIMIT),
                new ApiCallback<Page<T>>(this, R.string.loading_msg, page == 0, true) {
                    @Override
                    public void onSuccess(Page<T> result) {
                        List<T> entries = result.getList();
                        page = wanted;
                        if (wanted == 1) {
                            adapter.setList(entries);
                            refreshLayout.finishRefresh();
                            refreshLayout.setNoMoreData(false);
                        } else {
                            adapter.addData(entries);
                        }
                        if (entries.size() < LIMIT) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                        tvEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(ApiException exception) {
                        refreshLayout.finishRefresh(false);
                        refreshLayout.finishLoadMore(false);
                        tvEmpty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
    }
}
