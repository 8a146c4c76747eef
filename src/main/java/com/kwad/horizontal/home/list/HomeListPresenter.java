/*
 * Drives the home list's loading, error and footer states from page data source events. onCreate
 * finds the full-page loading view and builds a footer helper. onBind takes the data source,
 * adapter and header adapter from the home caller context and registers the page listener and
 * retry hook; onUnbind removes both. The full-page view reacts only when the flag is set and the
 * adapter is empty. Otherwise an error raises a toast, and the footer tracks hasMore after each
 * error or finished load.
 */
package com.kwad.horizontal.home.list;

import android.graphics.Color;

import com.kwad.horizontal.home.base.HomeBasePresenter;
import com.kwad.horizontal.home.base.HomeCallerContext;
import com.kwad.sdk.contentalliance.widget.KSPageLoadingView;
import com.kwad.sdk.contentalliance.widget.LoadingViewHelper;
import com.kwad.sdk.core.network.ErrorCode;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.core.visibility.FragmentVisibilityPresenter;
import com.kwad.sdk.lib.pagelist.DefaultPageStateListener;
import com.kwad.sdk.lib.pagelist.PageDataSource;
import com.kwad.sdk.lib.pagelist.PageLifecycleListener;
import com.kwad.sdk.lib.widget.recycler.HeaderRecyclerAdapter;
import com.kwad.sdk.lib.widget.recycler.RecyclerPresenter;
import com.calralin.download.network.NetworkUtils;
import com.kwad.sdk.utils.ToastUtils2;
import com.youxiao.ssp.R;

/**
 * 首页信息流列表展示
 */
public class HomeListPresenter extends HomeBasePresenter {

    /**
     * The first five entries decode to the footer helper's text and the remaining seven to a color
     * string; Color.parseColor throws if that string is not a valid color.
     */
    private static short[] ENCODED_STRINGS = {24869, 25137, 24031, 21824, 24444, 9968, 9909, 9963, 9909, 9963, 9909,
            9963};

    public KSPageLoadingView loadingView;
    public LoadingViewHelper emptyView;

    public FragmentVisibilityPresenter interactor;
    public PageDataSource<?, AdTemplate> pageList;
    public RecyclerPresenter<AdTemplate, ?> adapter;
    public HeaderRecyclerAdapter recyclerHelper;

    // 按异或解码字符串表中的一段
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (ENCODED_STRINGS[start + index] ^ key);
        }
        return new String(chars);
    }

    @Override
    public void onBind() {
        super.onBind();

        this.interactor = homeCallerContext.visibilityPresenter;
        this.pageList = homeCallerContext.dataSource;
        this.adapter = homeCallerContext.recyclerPresenter;
        this.recyclerHelper = homeCallerContext.headerAdapter;

        // The same field instances are removed in onUnbind, so these fields must not be replaced
        // while bound.
        pageList.registerListener(pageListener);
        loadingView.setRetryClickListener(retryListener);

        loadingView.setScene(homeCallerContext.scene);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        loadingView = findViewById(R.id.ksad_page_loading);
        emptyView = new LoadingViewHelper(getContext(), true, decodeString(0, 5, 1221));
        // The two decodeString ranges split the table at index 5 with different keys.
        emptyView.setBackgroundColor(Color.parseColor(decodeString(5, 12, 9939)));
    }

    @Override
    public void onUnbind() {
        super.onUnbind();

        pageList.unregisterListener(pageListener);
        loadingView.setRetryClickListener(null);
    }

    public KSPageLoadingView.LoadingRetryListener retryListener = new KSPageLoadingView.LoadingRetryListener() {
        @Override
        public void onRetryClick() {
            // Retry can arrive before the first bind, when pageList is still null, so the check
            // avoids a crash.
            if (pageList != null) {
                pageList.refresh();
            }
        }
    };

    public PageLifecycleListener pageListener = new DefaultPageStateListener() {

        @Override
        public void onError(boolean isCache, int errorCode, String errorMsg) {
            // Hiding first means at most one full-page state is shown after the branch below.
            loadingView.hide();
            if (isCache) {
                if (adapter.isEmpty()) {
                    // The empty-data code wins over connectivity: an empty list with EMPTY_DATA
                    // shows no-data even offline, another code shows the error view if the network
                    // is up, and no-network otherwise.
                    if (ErrorCode.EMPTY_DATA.errorCode == errorCode) {
                        loadingView.showNoData();
                    } else if (NetworkUtils.isNetworkConnected(loadingView.getContext())) {
                        loadingView.showError();
                    } else {
                        loadingView.showNoNetwork();
                    }
                }
            } else {
                // Without the flag the list stays as is and only a toast reports the failure, with
                // any unlisted code getting the generic error toast.
                if (ErrorCode.NETWORK_ERROR.errorCode == errorCode) {
                    ToastUtils2.showNoNetworkToast(getContext());
                } else if (ErrorCode.EMPTY_DATA.errorCode == errorCode) {
                    ToastUtils2.showDataEmptyToast(getContext());
                } else {
                    ToastUtils2.showErrorToast(getContext());
                }
            }
            // The footer's hasMore is refreshed on every error path.
            emptyView.setHasMore(pageList.hasMore());
        }

        @Override
        public void onStartLoading(boolean isCache, boolean isLast) {
            // With the flag, the full-page spinner shows only for an empty list; without it, the
            // footer shows its own loading state.
            if (isCache) {
                if (adapter.isEmpty()) {
                    loadingView.showLoading();
                }
            } else {
                emptyView.showLoading();
            }
        }

        @Override
        public void onFinishLoading(boolean isCache, boolean isLast) {
            loadingView.hide();
            // A finished load with the flag but no items shows the error view; with items, the
            // footer is added once, since containsFooterView stops a second copy on later loads.
            if (isCache) {
                if (adapter.isEmpty()) {
                    loadingView.showError();
                } else {
                    if (!recyclerHelper.containsFooterView(emptyView)) {
                        recyclerHelper.addFooterView(emptyView);
                    }
                }
            }
            // Refreshed after every finished load, whichever branch ran above.
            emptyView.setHasMore(pageList.hasMore());
        }
    };
}
