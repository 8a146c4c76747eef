package com.kwad.sdk.fullscreen.presenter.adbar;

import com.kwad.sdk.mvp.Presenter;

/**
 * The native part of the reward page that an overlay falls back to: the full-screen page's ad bar. Its views are
 * the reward page's, which the tree does not hold; the overlay creates, binds and destroys it.
 */
public class FullscreenAdBarPresenter extends Presenter {}
