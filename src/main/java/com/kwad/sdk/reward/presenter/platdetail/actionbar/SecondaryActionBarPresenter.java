package com.kwad.sdk.reward.presenter.platdetail.actionbar;

import com.kwad.sdk.mvp.Presenter;

/**
 * The native part of the reward page that an overlay falls back to: the second action bar under the play. Its views are
 * the reward page's, which the tree does not hold; the overlay creates, binds and destroys it.
 */
public class SecondaryActionBarPresenter extends Presenter {}
