package com.kwad.sdk.lib.kwai;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.core.response.model.AdResultData;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.lib.kwai.kwai.PageModel;
import com.kwad.sdk.lib.pagelist.DefaultPageStateListener;
import com.kwad.sdk.lib.pagelist.PageDataSource;
import com.kwad.sdk.lib.widget.recycler.HeaderRecyclerAdapter;
import com.kwad.sdk.lib.widget.recycler.RecyclerPresenter;
import com.kwad.sdk.mvp.Presenter;

import java.util.List;

/**
 * A list page: its layout (with the list's view), its data loaded page by page into its list
 * (the next page asked for when the list nears its end, if the page loads more, and added below
 * the rows shown), and its presenters, bound to its page model.
 */
public abstract class BaseRecyclerFragment extends KsFragment {
    public View rootView;
    public RecyclerView recyclerView;
    public PageModel<AdResultData, AdTemplate> pageModel;
    public Presenter presenter;

    public abstract int getLayoutId();

    public abstract int getRecyclerViewId();

    public abstract PageModel<AdResultData, AdTemplate> onCreatePageModel();

    public abstract PageDataSource<AdResultData, AdTemplate> onCreateDataSource();

    public abstract RecyclerPresenter<AdTemplate, ?> onCreateRecyclerPresenter();

    public abstract void onCreatePresenter(@NonNull Presenter presenter);

    /** The list's layout and divider; the page's answer is not known yet (null). */
    public RecyclerView.LayoutManager onCreateLayoutManager(Object object) {
        return new LinearLayoutManager(getContext());
    }

    public RecyclerView.ItemDecoration onCreateItemDecoration(Object object) {
        return null;
    }

    public boolean isLoadMoreEnabled() {
        return false;
    }

    /** How many items before the list's end the next page is asked for. */
    public int getPreloadCount() {
        return 0;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle state) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        recyclerView = rootView.findViewById(getRecyclerViewId());
        pageModel = onCreatePageModel();
        final PageDataSource<AdResultData, AdTemplate> dataSource = onCreateDataSource();
        final RecyclerPresenter<AdTemplate, ?> recyclerPresenter = onCreateRecyclerPresenter();
        pageModel.fragment = this;
        pageModel.dataSource = dataSource;
        pageModel.recyclerPresenter = recyclerPresenter;
        pageModel.headerAdapter = new HeaderRecyclerAdapter(recyclerPresenter);
        pageModel.recyclerView = recyclerView;
        recyclerView.setLayoutManager(onCreateLayoutManager(null));
        RecyclerView.ItemDecoration decoration = onCreateItemDecoration(null);
        if (decoration != null) {
            recyclerView.addItemDecoration(decoration);
        }
        recyclerView.setAdapter(pageModel.headerAdapter);
        dataSource.registerListener(new DefaultPageStateListener() {
            @Override
            public void onFinishLoading(boolean firstPage, boolean fromCache) {
                List<AdTemplate> shown = recyclerPresenter.templateList;
                if (firstPage) {
                    shown.clear();
                    shown.addAll(dataSource.items);
                    recyclerPresenter.notifyDataSetChanged();
                } else if (dataSource.items.size() > shown.size()) {
                    int from = shown.size();
                    shown.addAll(dataSource.items.subList(from, dataSource.items.size()));
                    recyclerPresenter.notifyItemRangeInserted(from, shown.size() - from);
                }
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                RecyclerView.LayoutManager manager = view.getLayoutManager();
                if (isLoadMoreEnabled() && manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).findLastVisibleItemPosition()
                        >= manager.getItemCount() - 1 - getPreloadCount()) {
                    dataSource.loadMore();
                }
            }
        });
        presenter = new Presenter();
        onCreatePresenter(presenter);
        presenter.create(rootView);
        presenter.bind(pageModel);
        dataSource.refresh();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.destroy();
        }
        if (pageModel != null) {
            pageModel.dataSource.release();
        }
        super.onDestroyView();
    }
}
