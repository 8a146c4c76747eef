/*
 * Stand-in for com.youxiao.ssp.ad.listener.AdLoadAdapter (the youxiao SSP ad SDK, not served by the
 * registry): the listener an app passes with an ad request. Every callback does nothing until the
 * app overrides it. AdClient calls them on the main thread, in the order load, show, click,
 * dismiss; or error alone when no ad can be shown.
 */
package com.youxiao.ssp.ad.listener;

import com.youxiao.ssp.ad.bean.SSPAd;

public class AdLoadAdapter {

    /** The ad is ready; for express ads the app places {@link SSPAd#getView()} itself. */
    public void onAdLoad(SSPAd ad) {
    }

    /** The ad is on screen. */
    public void onAdShow(SSPAd ad) {
    }

    /** The user tapped the ad. */
    public void onAdClick(SSPAd ad) {
    }

    /** The ad was closed. */
    public void onAdDismiss(SSPAd ad) {
    }

    /** No ad could be loaded or shown. */
    public void onError(int code, String message) {
    }
}
