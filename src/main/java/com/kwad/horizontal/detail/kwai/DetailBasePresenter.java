package com.kwad.horizontal.detail.kwai;

import com.kwad.horizontal.detail.DetailModel;
import com.kwad.horizontal.detail.TemplateListener;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.mvp.Presenter;

/** A presenter of the landscape detail page, bound to its DetailModel; told when the page's video changes. */
public class DetailBasePresenter extends Presenter implements TemplateListener {
    public DetailModel detailModel;

    @Override
    public void onBind() {
        super.onBind();
        detailModel = (DetailModel) callerContext;
    }

    @Override
    public void onAdTemplateChanged(AdTemplate adTemplate) {
    }
}
