package com.kwad.sdk.lib.pagelist;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A list loaded page by page (R: a page's answer, T: its items): refresh loads it again from its
 * first page, loadMore the page after; its listeners hear each load start, finish or fail.
 */
public abstract class PageDataSource<R, T> {
    private final List<PageLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    public final List<T> items = new ArrayList<>();
    private boolean loading;
    private boolean more = true;

    /** Loads the first page or the next; the subclass ends with notifyFinish or notifyError. */
    protected abstract void load(boolean firstPage);

    public void registerListener(PageLifecycleListener listener) {
        listeners.add(listener);
    }

    public void unregisterListener(PageLifecycleListener listener) {
        listeners.remove(listener);
    }

    public void refresh() {
        start(true);
    }

    public void loadMore() {
        if (!loading && more) {
            start(false);
        }
    }

    private void start(boolean firstPage) {
        loading = true;
        for (PageLifecycleListener listener : listeners) {
            listener.onStartLoading(firstPage, false);
        }
        load(firstPage);
    }

    protected void notifyFinish(boolean firstPage, List<T> page, boolean hasMore) {
        loading = false;
        if (firstPage) {
            items.clear();
        }
        items.addAll(page);
        more = hasMore;
        for (PageLifecycleListener listener : listeners) {
            listener.onFinishLoading(firstPage, false);
        }
    }

    protected void notifyError(boolean firstPage, int code, String msg) {
        loading = false;
        for (PageLifecycleListener listener : listeners) {
            listener.onError(firstPage, code, msg);
        }
    }

    public boolean isLoading() {
        return loading;
    }

    public boolean hasMore() {
        return more;
    }

    public void release() {
        listeners.clear();
    }
}
