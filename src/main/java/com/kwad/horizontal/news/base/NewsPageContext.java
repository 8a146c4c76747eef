package com.kwad.horizontal.news.base;

import androidx.recyclerview.widget.RecyclerView;

import com.kwad.horizontal.news.NewsPageListener;
import com.kwad.sdk.contentalliance.widget.KSPageLoadingView;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.fragment.BaseContentFragment;
import com.kwad.sdk.lib.pagelist.PageDataSource;
import com.kwad.sdk.lib.widget.recycler.HeaderRecyclerAdapter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * What a news article's page binds its presenters to: the article, the page, its list (the
 * article's web view heads it) and the list's data, and its listeners.
 */
public class NewsPageContext {
    public AdTemplate adTemplate;
    public BaseContentFragment fragment;
    public RecyclerView recyclerView;
    public RecyclerView.Adapter<?> adapter;
    public HeaderRecyclerAdapter wrapperAdapter;
    public PageDataSource<?, AdTemplate> pageList;
    public final List<KSPageLoadingView.LoadingRetryListener> loadingRetryListeners = new CopyOnWriteArrayList<>();
    public final List<NewsPageListener> pageListeners = new CopyOnWriteArrayList<>();
}
