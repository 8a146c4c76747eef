package com.kwad.sdk.fragment;

import android.app.Activity;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.page.kwai.PageStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A content page: its parts may take its back presses (the last added is asked first), and it
 * closes by finishing its activity.
 */
public class BaseContentFragment extends KsFragment {
    private final List<PageStateListener> backPressListeners = new CopyOnWriteArrayList<>();

    public void addBackPressListener(PageStateListener listener) {
        backPressListeners.add(0, listener);
    }

    public void removeBackPressListener(PageStateListener listener) {
        backPressListeners.remove(listener);
    }

    /** The host hands the page its back presses: true when a part took it. */
    public boolean onBackPressed() {
        for (PageStateListener listener : backPressListeners) {
            if (listener.onBackPressed()) {
                return true;
            }
        }
        return false;
    }

    public void closePage() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
