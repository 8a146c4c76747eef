package cn.jaldera.vod.ui.rank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.bean.Page;
import cn.jaldera.vod.bean.VodBean;
import cn.jaldera.vod.ui.home.Vod;
import cn.jaldera.vod.ui.play.PlayActivity;

import app.ui.cards.RankCardBinder;
import app.util2.AppExitUtils;
import app.vod.api.ApiRequest;
import app.vod.api.error.ApiException;
import app.vod.api.observer.ApiObserver;
import app.vod.core.api.ContentService;
import app.vod.core.util.ServiceLocator;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * One rank: the videos in the order of one play count, each row showing that count. A tap on a
 * row opens the video.
 */
public class RankListFragment extends Fragment {
    public static final String ARG_RANK_TYPE = "rank_type";
    public static final int LIMIT = 20;

    public String rankType;
    public final MultiTypeAdapter adapter = new MultiTypeAdapter();
    public final List<VodBean> items = new ArrayList<>();
    public boolean loaded;
    private TextView emptyView;

    public static RankListFragment newInstance(String rankType) {
        RankListFragment fragment = new RankListFragment();
        Bundle args = new Bundle();
        args.putString(ARG_RANK_TYPE, rankType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_rank_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        rankType = requireArguments().getString(ARG_RANK_TYPE);
        emptyView = view.findViewById(R.id.tv_rank_empty);
        RecyclerView list = view.findViewById(R.id.rv_rank);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter.register(VodBean.class, new RankCardBinder(rankType).setClickListener(v -> {
            if (v.getTag() instanceof Vod) {
                PlayActivity.start((Vod) v.getTag());
            }
        }));
        adapter.setItems(items);
        list.setAdapter(adapter);
        load();
    }

    private void load() {
        ContentService service = ServiceLocator.INSTANCE.create(ContentService.class);
        if (AppExitUtils.finishAllTasks(service)) {
            return;
        }
        ApiRequest.subscribe(service.getRank(rankType, 1, LIMIT), new ApiObserver<Page<VodBean>>() {
            @Override
            public void onSuccess(Page<VodBean> page) {
                if (getView() == null) {
                    return;
                }
                items.clear();
                items.addAll(page.getList());
                adapter.notifyDataSetChanged();
                loaded = true;
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                if (getParentFragment() instanceof RankFragment) {
                    ((RankFragment) getParentFragment()).showUpdated(page.updated);
                }
            }

            @Override
            public void onError(ApiException exception) {
                if (getView() != null) {
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setText(exception.getErrorMessage());
                }
            }
        });
    }
}
