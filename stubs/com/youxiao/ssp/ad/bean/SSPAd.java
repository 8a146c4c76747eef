/*
 * Stand-in for com.youxiao.ssp.ad.bean.SSPAd (the youxiao SSP ad SDK, not served by the registry):
 * one loaded ad as AdClient hands it to the app: its placeholder view, the slot kind and the ad id
 * it was requested with.
 */
package com.youxiao.ssp.ad.bean;

import android.view.View;

public class SSPAd {
    private final String adType;
    private final String adId;
    private final View view;

    public SSPAd(String adType, String adId, View view) {
        this.adType = adType;
        this.adId = adId;
        this.view = view;
    }

    public View getView() {
        return view;
    }

    /** One of AdClient's TYPE_* kinds. */
    public String getAdType() {
        return adType;
    }

    public String getAdId() {
        return adId;
    }
}
