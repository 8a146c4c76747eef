package com.kwad.sdk.lib.kwai.kwai;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.lib.pagelist.PageDataSource;
import com.kwad.sdk.lib.widget.recycler.HeaderRecyclerAdapter;
import com.kwad.sdk.lib.widget.recycler.RecyclerPresenter;

/** What a list page (BaseRecyclerFragment) binds its presenters to: the page, its list and its data. */
public class PageModel<R, T> {
    public KsFragment fragment;
    public PageDataSource<R, T> dataSource;
    public RecyclerPresenter<T, ?> recyclerPresenter;
    public HeaderRecyclerAdapter headerAdapter;
    public RecyclerView recyclerView;
    public FragmentVisibilityPresenter visibilityPresenter;
}
