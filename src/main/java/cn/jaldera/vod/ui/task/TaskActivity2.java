package cn.jaldera.vod.ui.task;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vod.api.ApiRequest;
import app.vod.api.error.ApiException;
import app.vod.core.api.UserApi;
import app.vod.core.net.callback.ApiCallback;
import app.vod.core.util.ServiceLocator;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.TaskBean;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * The task centre: the tasks the backend sets, the points each gives, and which the user has
 * done.
 */
public class TaskActivity2 extends BaseActivity {
    public static final Companion Companion = new Companion();

    private final BaseQuickAdapter<TaskBean, BaseViewHolder> adapter = new BaseQuickAdapter<TaskBean, BaseViewHolder>(R.layout.item_task) {
        @Override
        protected void convert(@NonNull BaseViewHolder holder, TaskBean bean) {
            holder.setText(R.id.tv_name, bean.getName());
            holder.setText(R.id.tv_description, bean.getDescription());
            holder.setText(R.id.tv_points, getString(R.string.task_points, bean.getPoints()));
            holder.setText(R.id.tv_state, bean.isDone() ? R.string.task_done : R.string.task_todo);
            holder.setTextColor(R.id.tv_state, ContextCompat.getColor(TaskActivity2.this, bean.isDone() ? R.color.user_task_done : R.color.colorAccent));
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.activity_paged_list;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.task_title);
        ((TextView) findViewById(R.id.tv_empty)).setText(R.string.task_empty);
        ((SmartRefreshLayout) findViewById(R.id.refreshLayout)).setEnableLoadMore(false);
        RecyclerView list = findViewById(R.id.rv_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
        ((SmartRefreshLayout) findViewById(R.id.refreshLayout)).setOnRefreshListener(layout -> initData());
    }

    @Override
    public void initData() {
        ApiRequest.subscribeWithActivity(this, ServiceLocator.INSTANCE.create(UserApi.class).getTaskList(),
                new ApiCallback<List<TaskBean>>(this, R.string.loading_msg, true, true) {
                    @Override
                    public void onSuccess(List<TaskBean> tasks) {
                        adapter.setList(tasks);
                        ((SmartRefreshLayout) findViewById(R.id.refreshLayout)).finishRefresh();
                        findViewById(R.id.tv_empty).setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onError(ApiException exception) {
                        ((SmartRefreshLayout) findViewById(R.id.refreshLayout)).finishRefresh(false);
                        findViewById(R.id.tv_empty).setVisibility(View.VISIBLE);
                    }
                });
    }

    public BaseQuickAdapter<TaskBean, BaseViewHolder> getAdapter() {
        return adapter;
    }

    public static final class Companion {
        public void start() {
            ActivityUtils.startActivity(TaskActivity2.class);
        }
    }
}
