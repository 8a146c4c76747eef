package com.kwad.sdk.contentalliance.home.profile.presenter;

import com.kwad.sdk.contentalliance.home.profile.kwai.ProfileItemHolder;
import com.kwad.sdk.mvp.Presenter;

/** Marks the current item (selected) and tells the strip's listeners. */
public class ProfileItemSelectPresenter extends Presenter {
    @Override
    public void onBind() {
        super.onBind();
        ProfileItemHolder holder = (ProfileItemHolder) callerContext;
        boolean selected = holder.template == holder.adapter.getCurrentTemplate();
        getRootView().setSelected(selected);
        if (selected) {
            holder.adapter.setCurrentItemView(getRootView());
        }
        holder.adapter.updateItem(holder.template, getRootView(), selected);
    }
}
