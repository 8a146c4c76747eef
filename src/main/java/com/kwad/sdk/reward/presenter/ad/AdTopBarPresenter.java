package com.kwad.sdk.reward.presenter.ad;

import com.kwad.sdk.mvp.Presenter;

/**
 * The native part of the reward page that an overlay falls back to: the ad's top bar. Its views are
 * the reward page's, which the tree does not hold; the overlay creates, binds and destroys it.
 */
public class AdTopBarPresenter extends Presenter {
    public final boolean enabled;

    public AdTopBarPresenter(boolean enabled) {
        this.enabled = enabled;
    }
}
