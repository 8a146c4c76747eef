package com.kwad.sdk.reward.presenter;

import android.view.View;

import com.kwad.sdk.reward.RewardPresenter;
import com.youxiao.ssp.R;

/** A part of the reward page's app-info area that getVisibility shows or hides when bound. */
public abstract class BaseApkInfoPresenter extends RewardPresenter {
    public abstract int getVisibility();

    @Override
    public void onBind() {
        super.onBind();
        View view = findViewById(R.id.ksad_reward_apk_info_offline);
        if (view != null) {
            view.setVisibility(getVisibility());
        }
    }
}
