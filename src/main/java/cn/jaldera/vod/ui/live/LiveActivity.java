package cn.jaldera.vod.ui.live;

import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.LiveBean;

import app.live.list.LiveAdapter;
import app.util2.AppExitUtils;
import app.vod.api.ApiRequest;
import app.vod.api.error.ApiException;
import app.vod.api.observer.ApiObserver;
import app.vod.core.api.ContentService;
import app.vod.core.util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The live channels; a tap on one opens its stream or page.
 */
public class LiveActivity extends BaseActivity {
    public LiveAdapter adapter;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_live;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.live_title);
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
        adapter = new LiveAdapter(this, new ArrayList<>());
        RecyclerView list = findViewById(R.id.rv_live);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
    }

    @Override
    public void initData() {
        ContentService service = ServiceLocator.INSTANCE.create(ContentService.class);
        if (AppExitUtils.finishAllTasks(service)) {
            return;
        }
        ApiRequest.subscribeWithActivity(this, service.getLiveList(), new ApiObserver<List<LiveBean>>() {
            @Override
            public void onSuccess(List<LiveBean> channels) {
                adapter.replaceItems(channels);
            }

            @Override
            public void onError(ApiException exception) {
            }
        });
    }
}
