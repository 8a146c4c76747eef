package com.kwad.sdk.contentalliance.home.autoplay;

import com.kwad.sdk.contentalliance.home.ContentPagePresenter;

/**
 * A place in the content page's presenter chain (ContentHomeFragment.buildPresenter). The first
 * commit names it and calls none of its members, and the chain is built only past the config
 * switches (README), so it adds nothing of its own.
 */
public class ProfileVideoPresenter extends ContentPagePresenter {
}
