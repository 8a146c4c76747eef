package com.kwad.sdk.contentalliance.home.profile.presenter;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.kwad.sdk.contentalliance.home.profile.kwai.ProfileItemHolder;
import com.kwad.sdk.mvp.Presenter;

/** Shows the item's cover. */
public class ProfileItemCoverPresenter extends Presenter {
    @Override
    public void onBind() {
        super.onBind();
        ProfileItemHolder holder = (ProfileItemHolder) callerContext;
        ImageView cover = (ImageView) getRootView();
        Glide.with(cover).load(holder.template.photoInfo == null || holder.template.photoInfo.coverInfo == null
                ? null : holder.template.photoInfo.coverInfo.coverUrl).into(cover);
    }
}
