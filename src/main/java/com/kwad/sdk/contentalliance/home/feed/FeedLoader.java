package com.kwad.sdk.contentalliance.home.feed;

import android.os.Handler;
import android.os.Looper;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A feed of templates loaded page by page: the subclass loads (loadData) into the list and tells
 * the listeners a load started, finished (with the page's index) or failed.
 */
public abstract class FeedLoader {
    public final List<AdTemplate> templates = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    private final List<HomeDataListener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Loads a page: refresh starts the list over, loadMore asks for the page after the list, and
     * the type says why (0 first page, 1 pull, 2 host, 3 swipe hint, 4 next page, 5 new source).
     */
    public abstract void loadData(boolean refresh, boolean loadMore, int type);

    public void addListener(HomeDataListener listener) {
        listeners.add(listener);
    }

    public void removeListener(HomeDataListener listener) {
        listeners.remove(listener);
    }

    public void loadInternal(boolean refresh, boolean loadMore, int type, int page) {
        for (HomeDataListener listener : listeners) {
            listener.onLoadStart(refresh, loadMore, type, page);
        }
    }

    public void notifyResult(boolean refresh, int page) {
        for (HomeDataListener listener : listeners) {
            listener.onLoadFinish(refresh, page);
        }
    }

    public void onError(int code, String msg) {
        for (HomeDataListener listener : listeners) {
            listener.onError(code, msg);
        }
    }

    public void cancelLoad() {
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        cancelLoad();
        listeners.clear();
    }
}
