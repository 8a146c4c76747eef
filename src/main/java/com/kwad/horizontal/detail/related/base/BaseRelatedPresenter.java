package com.kwad.horizontal.detail.related.base;

import com.kwad.sdk.lib.kwai.kwai.PageModel;
import com.kwad.sdk.mvp.Presenter;

/** A presenter of the related-videos list's page, bound to its page model. */
public class BaseRelatedPresenter extends Presenter {
    public PageModel<?, ?> pageModel;

    @Override
    public void onBind() {
        super.onBind();
        pageModel = (PageModel<?, ?>) callerContext;
    }
}
