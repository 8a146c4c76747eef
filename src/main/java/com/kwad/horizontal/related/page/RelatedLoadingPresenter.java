/*
 * Drives the full-page loading view and the load-more footer of the related list from data source
 * events. onCreate finds the KSHalfPageLoadingView and builds the LoadingViewHelper footer. onBind
 * then wires the data source listener, the retry button and the template-change callback to them,
 * so onCreate has to run before onBind, and onUnbind removes the same listeners. A first load uses
 * the full-page states, later loads use the footer, and errors become a panel or a toast depending
 * on whether the list already has items.
 */
package com.kwad.horizontal.related.page;

import android.graphics.Color;

import com.kwad.horizontal.detail.PageEventDispatcher;
import com.kwad.horizontal.detail.TemplateListener;
import com.kwad.horizontal.detail.related.base.BaseRelatedPresenter;
import com.kwad.horizontal.detail.related.base.RelatedPageModel;
import com.kwad.sdk.contentalliance.widget.KSHalfPageLoadingView;
import com.kwad.sdk.contentalliance.widget.KSPageLoadingView;
import com.kwad.sdk.contentalliance.widget.LoadingViewHelper;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.lib.pagelist.DefaultPageStateListener;
import com.kwad.sdk.lib.pagelist.PageDataSource;
import com.kwad.sdk.lib.pagelist.PageLifecycleListener;
import com.kwad.sdk.lib.widget.recycler.HeaderRecyclerAdapter;
import com.kwad.sdk.lib.widget.recycler.RecyclerPresenter;
import com.kwad.sdk.utils.ToastUtils2;
import com.youxiao.ssp.R;

public class RelatedLoadingPresenter extends BaseRelatedPresenter {
    /**
     * Taken from the page model in onBind. loadListener and the retry button both act on it.
     */
    public PageDataSource<?, AdTemplate> pageDataSource;
    public RecyclerPresenter<AdTemplate, ?> recyclerPresenter;
    public HeaderRecyclerAdapter adapter;
    public LoadingViewHelper loadingHelper;
    /**
     * Found in onCreate. onBind calls methods on it directly, so the layout must contain this
     * view.
     */
    public KSHalfPageLoadingView loadingView;

    @Override
    public void onBind() {
        super.onBind();
        RelatedPageModel relatedPageModel = (RelatedPageModel) pageModel;
        pageDataSource = relatedPageModel.dataSource;
        recyclerPresenter = relatedPageModel.recyclerPresenter;
        adapter = relatedPageModel.headerAdapter;
        // From here on the data source reports start, finish and error events to loadListener.
        pageDataSource.registerListener(loadListener);
        loadingView.setRetryClickListener(retryListener);
        loadingView.setBackgroundColor(Color.TRANSPARENT);
        PageEventDispatcher eventDispatcher = ((RelatedPageModel) pageModel).eventDispatcher;
        if (eventDispatcher != null) {
            eventDispatcher.addListener(pageCallback);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        loadingView = findViewById(R.id.ksad_horizontal_detail_video_related_page_loading);
        // The helper is the footer row added to the adapter after loads. Its string argument is
        // built from DECRYPT_KEYS entries 0–4.
        loadingHelper = new LoadingViewHelper(getContext(), true,decrypt(0,5,9864));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();
        // Unregisters the same listener instance and clears the retry listener, so the loading
        // view no longer refreshes the source after unbind.
        pageDataSource.unregisterListener(loadListener);
        loadingView.setRetryClickListener(null);
        loadingView.setBackgroundColor(Color.TRANSPARENT);
        PageEventDispatcher eventDispatcher = ((RelatedPageModel) pageModel).eventDispatcher;
        if (eventDispatcher != null) {
            eventDispatcher.removeListener(pageCallback);
        }
    }

    public KSPageLoadingView.LoadingRetryListener retryListener = new KSPageLoadingView.LoadingRetryListener() {
        @Override
        public void onRetryClick() {
            // The null check covers a retry click arriving before onBind has assigned the source.
            if (pageDataSource != null) {
                pageDataSource.refresh();
            }
        }
    };

    public TemplateListener pageCallback = new TemplateListener() {

        @Override
        public void onAdTemplateChanged(AdTemplate adTemplate) {
            if (loadingView == null) {
                return;
            }
            // A template change shows the full loading state at once, before the loader reports
            // its own start event.
            loadingView.showLoading();
        }
    };

    public PageLifecycleListener loadListener = new DefaultPageStateListener() {
        @Override
        public void onStartLoading(boolean isEmpty, boolean contentLoaded) {//开始读取
            // isEmpty marks a first load: the page-covering spinner appears only if the list also
            // has no items, while the animation always starts.
            if (isEmpty) {
                // 第一次加载开始
                if (recyclerPresenter.isEmpty()) {
                    loadingView.showLoading();
                }
                loadingView.startLoadingAnimation();
            } else {
                // Later pages show loading in the footer helper and stop the full-page animation.
                loadingHelper.showLoading();
                loadingView.stopLoadingAnimation();
            }
        }

        @Override
        public void onFinishLoading(boolean isEmpty, boolean hasMore) {
            // 加载完成
            loadingView.hide();
            loadingView.stopLoadingAnimation();
            loadingView.setBackgroundColor(Color.TRANSPARENT);
            // An empty result with no items shows the error panel. If the list already has items,
            // the footer is added once and the list scrolls back to the top.
            if (isEmpty) {
                if (recyclerPresenter.isEmpty()) {
                    loadingView.showError();
                } else {
                    if (!adapter.containsFooterView(loadingHelper)) {
                        adapter.addFooterView(loadingHelper);
                    }
                    RelatedPageModel relatedPageModel = (RelatedPageModel) pageModel;
                    relatedPageModel.recyclerView.scrollToPosition(0);
                }
            }
            // After both finish and error, the footer is told whether the source has more pages.
            loadingHelper.setHasMore(pageDataSource.hasMore());
        }

        @Override
        public void onError(boolean isEmpty, int errorCode, String errorMessage) {
            // 加载错误，去掉loading 蒙层
            loadingView.hide();
            loadingView.stopLoadingAnimation();

            // For example, a network error on the first load gives a white background and the
            // no-network panel. The same error with content already shown gives only a toast over
            // a transparent background.
            if (isEmpty) {
                loadingView.setBackgroundColor(Color.WHITE);
                if (ErrorCode.EMPTY_DATA.errorCode == errorCode) {
                    loadingView.showNoData();
                } else if (ErrorCode.NETWORK_ERROR.errorCode == errorCode) {
                    loadingView.showNoNetwork();
                } else {
                    loadingView.showError();
                }
            } else {
                loadingView.setBackgroundColor((Color.TRANSPARENT));
                if (ErrorCode.NETWORK_ERROR.errorCode == errorCode) {
                    ToastUtils2.showNoNetworkToast(getContext());
                } else if (ErrorCode.EMPTY_DATA.errorCode != errorCode) {
                    ToastUtils2.showErrorToast(getContext());
                }
            }
            loadingHelper.setHasMore(pageDataSource.hasMore());
        }
    };

    /**
     * Character i of the result is DECRYPT_KEYS[start + i] XOR key. start and end must stay within
     * the five entries.
     */
    private static  String decrypt(int start, int end, int key){
        char[] data = new char[(end-start)] ;
        for (int i=0; i < (end - start); i++) {
            data[i] = (char) (RelatedLoadingPresenter.DECRYPT_KEYS[i+start] ^ key);
        }
        return new String(data);
    }
    /**
     * Read only through decrypt, in the single call from onCreate.
     */
    private static short[] DECRYPT_KEYS = {17256, 16508, 32658, 30477, 32049} ;
}
