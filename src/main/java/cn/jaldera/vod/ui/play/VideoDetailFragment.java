package cn.jaldera.vod.ui.play;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseFragment;
import cn.jaldera.vod.bean.VodBean;

import app.play.panel.VodPlayInfoBinder;

import java.util.Collections;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The play screen's detail part: the video's info header (title, hits, score, type, latest
 * episode, one tab per play source and its episodes). A tap on the intro goes to the listener.
 */
public class VideoDetailFragment extends BaseFragment {
    public static final Companion Companion = new Companion();

    private static String latestText = "";

    private final MultiTypeAdapter adapter = new MultiTypeAdapter();
    private VodPlayInfoBinder.OnPlaySourceClickListener listener;
    private VodBean vod;

    public static VideoDetailFragment newInstance() {
        return new VideoDetailFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_detail;
    }

    @Override
    public void initView() {
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_detail);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.register(VodBean.class, new VodPlayInfoBinder().setListener(view -> {
            if (listener != null) {
                listener.onSourceClick(view);
            }
        }));
        list.setAdapter(adapter);
        if (vod != null) {
            show(vod);
        }
    }

    public void setOnPlaySourceClickListener(VodPlayInfoBinder.OnPlaySourceClickListener listener) {
        this.listener = listener;
    }

    public void setVod(VodBean vod) {
        this.vod = vod;
        latestText = vod.getLatest() == null ? "" : vod.getLatest();
        if (getView() != null) {
            show(vod);
        }
    }

    private void show(VodBean vod) {
        adapter.setItems(Collections.singletonList(vod));
        adapter.notifyDataSetChanged();
    }

    public static final class Companion {
        /**
         * The latest-episode text of the video shown last.
         */
        public String getLatestText() {
            return latestText;
        }
    }
}
