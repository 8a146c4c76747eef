package com.kwad.sdk.contentalliance.home.profile.presenter;

import com.kwad.sdk.contentalliance.home.profile.kwai.ProfileItemHolder;
import com.kwad.sdk.mvp.Presenter;

/** A tap on the item makes it the current one: the strip and the pager move to it. */
public class ProfileItemClickPresenter extends Presenter {
    @Override
    public void onBind() {
        super.onBind();
        final ProfileItemHolder holder = (ProfileItemHolder) callerContext;
        getRootView().setOnClickListener(v -> {
            holder.adapter.setCurrentPosition(holder.position);
            holder.adapter.setCurrentTemplate(holder.template, null);
            if (holder.viewPager != null) {
                holder.viewPager.setCurrentItem(holder.position, false);
            }
        });
    }
}
