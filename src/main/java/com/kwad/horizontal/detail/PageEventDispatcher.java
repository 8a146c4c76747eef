package com.kwad.horizontal.detail;

import com.kwad.horizontal.banner.PlayStateListener;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The landscape detail page's events: its listeners hear when the page shows another video; the
 * player's listeners are kept, but nothing in the tree starts a player over.
 */
public class PageEventDispatcher {
    private final List<TemplateListener> listeners = new CopyOnWriteArrayList<>();
    private final List<PlayStateListener> pageListeners = new CopyOnWriteArrayList<>();

    public void addListener(TemplateListener listener) {
        listeners.add(listener);
    }

    public void removeListener(TemplateListener listener) {
        listeners.remove(listener);
    }

    public void registerPageListener(PlayStateListener listener) {
        pageListeners.add(listener);
    }

    public void unregisterPageListener(PlayStateListener listener) {
        pageListeners.remove(listener);
    }

    public void notifyTemplateChanged(AdTemplate adTemplate) {
        for (TemplateListener listener : listeners) {
            listener.onAdTemplateChanged(adTemplate);
        }
    }
}
