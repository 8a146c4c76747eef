package com.kwad.sdk.contentalliance.profile.tabvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.contentalliance.home.feed.HomeListenerAdapter;
import com.kwad.sdk.contentalliance.home.feed.ProfileFeedLoader;
import com.kwad.sdk.contentalliance.profile.tabvideo.detail.ProfileVideoDetailParam;
import com.kwad.sdk.contentalliance.profile.tabvideo.kwai.cover.ProfileVideoCover;
import com.kwad.sdk.contentalliance.profile.tabvideo.kwai.kwai.ProfileVideoContext;
import com.kwad.sdk.contentalliance.profile.tabvideo.kwai.kwai.ProfileVideoPresenter;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.internal.api.SceneImpl;
import com.kwad.sdk.lib.widget.recycler.RecyclerPresenter;
import com.kwad.sdk.mvp.Presenter;
import com.youxiao.ssp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A profile tab's page: the covers of the author's videos on the tab, three a row, loaded from
 * the content host page by page; its items are told when the page shows and hides.
 */
public class ProfileTabVideoFragment extends KsFragment {
    public ProfileTabVideoParam param;
    public ProfileFeedLoader loader;
    private RecyclerView recyclerView;
    private RecyclerPresenter<AdTemplate, ProfileVideoContext> covers;
    /** Whether the list's end asks for the next page: the last load brought items and a next cursor. */
    private boolean more;

    /** The tab's param: the one value of its arguments (the key it is put under is hidden text). */
    static ProfileTabVideoParam readParam(Bundle args) {
        if (args != null) {
            for (String key : args.keySet()) {
                Object value = args.get(key);
                if (value instanceof ProfileTabVideoParam) {
                    return (ProfileTabVideoParam) value;
                }
            }
        }
        return null;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        param = readParam(getArguments());
        recyclerView = new RecyclerView(inflater.getContext());
        recyclerView.setLayoutManager(new GridLayoutManager(inflater.getContext(), 3));
        covers = new RecyclerPresenter<AdTemplate, ProfileVideoContext>(this, recyclerView) {
            @Override
            public View createItemView(ViewGroup parent, int viewType) {
                ImageView cover = new ImageView(parent.getContext());
                cover.setId(R.id.ksad_profile_video_img);
                cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
                cover.setLayoutParams(new ViewGroup.LayoutParams(-1, parent.getWidth() * 4 / 9));
                return cover;
            }

            @Override
            public Presenter createPresenter(int viewType) {
                return new ProfileVideoCover();
            }

            @Override
            public ProfileVideoContext createViewHolder() {
                ProfileVideoContext holder = new ProfileVideoContext();
                holder.fragment = ProfileTabVideoFragment.this;
                return holder;
            }
        };
        recyclerView.setAdapter(covers);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                if (more && ((GridLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition()
                        >= covers.getItemCount() - 1) {
                    loader.loadData(false, true, 4);
                }
            }
        });
        if (param != null) {
            load();
        }
        return recyclerView;
    }

    private void load() {
        SceneImpl scene = new SceneImpl();
        scene.entryScene = param.mEntryScene;
        scene.setUrlPackage(param.mURLPackage);
        ProfileVideoDetailParam detailParam = new ProfileVideoDetailParam();
        detailParam.mAuthorId = param.mAuthorId;
        detailParam.mTabId = param.mTabId;
        loader = new ProfileFeedLoader(scene, detailParam);
        loader.addListener(new HomeListenerAdapter() {
            @Override
            public void onLoadFinish(boolean isRefresh, int page) {
                more = loader.hasPcursor() && loader.templates.size() > covers.templateList.size();
                covers.templateList.clear();
                covers.templateList.addAll(loader.templates);
                covers.notifyDataSetChanged();
            }
        });
        loader.loadData(true, false, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        for (ProfileVideoPresenter item : items()) {
            item.onPageVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        for (ProfileVideoPresenter item : items()) {
            item.onPageHidden();
        }
    }

    private List<ProfileVideoPresenter> items() {
        List<ProfileVideoPresenter> items = new ArrayList<>();
        for (int i = 0; recyclerView != null && i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            items.add((ProfileVideoPresenter) ((RecyclerPresenter.PresenterViewHolder) holder).presenter);
        }
        return items;
    }

    @Override
    public void onDestroyView() {
        if (loader != null) {
            loader.release();
        }
        super.onDestroyView();
    }
}
