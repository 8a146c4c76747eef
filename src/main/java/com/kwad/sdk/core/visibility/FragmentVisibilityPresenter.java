/*
 * Tracks whether a fragment's page is on screen and tells PageVisibilityListeners when that
 * changes. checkVisibility first requires the fragment to be resumed, visible and not hidden, then
 * defers to the base class's view check. notifyStatusChanged compares the base class's visible
 * flag before and after a re-check. register hooks a global layout listener so each layout
 * triggers that re-check, and the fragment callbacks do the same. release removes the hook, drops
 * the listeners and clears the fragment.
 */
package com.kwad.sdk.core.visibility;

import android.view.View;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.core.log.Logger2;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class FragmentVisibilityPresenter extends VisibilityPresenter {
    private static short[] encoded = {9120, 9128, 9150, 9150, 9132, 9130, 9128, 9197, 9131, 9151, 9132, 9130, 9120, 9128,
            9123, 9145, 1926, 1934, 1944, 1944, 1930, 1932, 1934, 1995, 1949, 1922, 1934, 1948, 796, 797, 821, 769, 786,
            788, 798, 790, 797, 775, 803, 786, 774, 768, 790, 1282, 1334, 1317, 1315, 1321, 1313, 1322, 1328, 1300,
            1317, 1315, 1313, 1298, 1325, 1335, 1325, 1318, 1320, 1313, 1292, 1313, 1320, 1332, 1313, 1334};
    /**
     * getAndSet makes the listener be added at most once, and removed only if it was added.
     */
    public final AtomicBoolean attached = new AtomicBoolean(false);
    public KsFragment fragment;
    public String statusMessage;
    /**
     * Copy-on-write lets listeners be added or removed, even from inside a callback, while
     * notifyStatusChanged iterates over the list.
     */
    private final List<PageVisibilityListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Kept in one final field so that the same instance is passed to both add and remove. A fresh
     * method reference would not match on removal.
     */
    private final ViewTreeObserver.OnGlobalLayoutListener layoutListener = this::notifyStatusChanged;

    // Decodes a slice of the XOR-obfuscated string table.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encoded[start + index] ^ key);
        }
        return new String(chars);
    }

    public FragmentVisibilityPresenter(@NonNull KsFragment fragment, @NonNull View view, int minVisibleRatio) {
        super(view, minVisibleRatio);
        this.fragment = fragment;
    }

    @Override
    public boolean checkVisibility() {
        // A local copy, so the null check and later uses see one reference even if release clears
        // the field meanwhile.
        KsFragment fragment = this.fragment;
        // After release the fragment is null, so the page always counts as not visible.
        if (fragment == null) {
            return false;
        }
        if (isFragmentUnavailable(fragment)) {
            // statusMessage records which branch made the decision.
            statusMessage = decode(0, 16, 9165);
            return false;
        }
        statusMessage = decode(16, 28, 2027);
        return checkViewVisibility();
    }

    /** Starts following the page: each layout of its view checks it again. */
    public void register() {
        // If view is null, attached still becomes true, so later register calls do nothing.
        if (!attached.getAndSet(true) && view != null) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    public void addVisibilityListener(PageVisibilityListener listener) {
        listeners.add(listener);
    }

    public void removeVisibilityListener(PageVisibilityListener listener) {
        listeners.remove(listener);
    }

    /** Checks the page again and tells the listeners when it came into or left view. */
    @Override
    public void notifyStatusChanged() {
        // Snapshot taken before the base re-check. Listeners are called only when the flag
        // changes, and each listener once per change.
        boolean wasVisible = visible;
        super.notifyStatusChanged();
        if (wasVisible != visible) {
            for (PageVisibilityListener listener : listeners) {
                if (visible) {
                    listener.onPageVisible();
                } else {
                    listener.onPageInvisible();
                }
            }
        }
    }

    @Override
    public void release() {
        // The hook is removed first, so later layouts stop calling into a presenter whose
        // listeners and fragment are being dropped.
        if (attached.getAndSet(false) && view != null) {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
        listeners.clear();
        super.release();
        fragment = null;
    }

    /**
     * The argument is not read; the state is read again from the fragment in checkVisibility.
     */
    public void onFragmentHiddenChanged(boolean hidden) {
        notifyStatusChanged();
    }

    /**
     * The argument is ignored here too; checkVisibility reads isVisible from the fragment itself.
     */
    public void onFragmentVisibleChanged(boolean isVisible) {
        notifyStatusChanged();
    }

    /**
     * 检查Fragment是否不可用
     */
    private boolean isFragmentUnavailable(@NonNull KsFragment fragment) {
        // True if the fragment is not resumed, is hidden through isAllFragmentIsHidden, or is not
        // visible.
        return !fragment.isResumed() || fragment.isAllFragmentIsHidden() || !fragment.isVisible();
    }

    public void onFragmentPaused() {
        notifyStatusChanged();
    }

    public void reportState() {
        // Sets a fixed status, logs it under a fixed tag, stores it, and then re-checks the page.
        String status = decode(28, 43, 883);
        Logger2.info(decode(43, 68, 1348), status);
        this.statusMessage = status;
        notifyStatusChanged();
    }
}
