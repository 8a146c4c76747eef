package cn.jaldera.vod.ui.topic;

import android.widget.ListView;
import android.widget.TextView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.SpecialtTopicBean;
import cn.jaldera.vod.bean.VodBean;
import cn.jaldera.vod.ui.home.HomeFristMoreActivity;

import app.ui.topic.TopicAdapter;
import app.util2.AppExitUtils;
import app.vod.api.ApiRequest;
import app.vod.api.error.ApiException;
import app.vod.api.observer.ApiObserver;
import app.vod.core.api.ContentService;
import app.vod.core.util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

/**
 * The special topics; a tap on one lists its videos.
 */
public class TopicActivity extends BaseActivity {
    public TopicAdapter adapter;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_topic;
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.topic_title);
        findViewById(R.id.rlBack).setOnClickListener(v -> finish());
        adapter = new TopicAdapter(this, new ArrayList<>());
        ListView list = findViewById(R.id.lv_topic);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            SpecialtTopicBean topic = (SpecialtTopicBean) adapter.getItem(position);
            List<VodBean> vods = topic.getVodList() == null ? new ArrayList<>() : topic.getVodList();
            HomeFristMoreActivity.start(new ArrayList<>(vods), topic.getTopicName());
        });
    }

    @Override
    public void initData() {
        ContentService service = ServiceLocator.INSTANCE.create(ContentService.class);
        if (AppExitUtils.finishAllTasks(service)) {
            return;
        }
        ApiRequest.subscribeWithActivity(this, service.getTopicList(), new ApiObserver<List<SpecialtTopicBean>>() {
            @Override
            public void onSuccess(List<SpecialtTopicBean> topics) {
                adapter.setItems(topics);
            }

            @Override
            public void onError(ApiException exception) {
            }
        });
    }
}
