package com.kwad.sdk.reward;

import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.mvp.Presenter;

/** A presenter of the reward page; the page's RewardContext is what it is bound to. */
public class RewardPresenter extends Presenter {
    public RewardContext mRewardContext;

    @Override
    public void onBind() {
        super.onBind();
        mRewardContext = (RewardContext) callerContext;
    }

    /** The app-info card is shown for app ads. */
    public boolean isCardEnabled() {
        return AdInfoHelper.isAppAd(AdInfoHelper2.getAdInfo(mRewardContext.adTemplate));
    }
}
