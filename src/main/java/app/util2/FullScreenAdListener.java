/*
 * Handles full-screen video ad callbacks by passing load events to AdLoadAdapter and ignoring
 * errors; it displays nothing itself.
 */
package app.util2;

import com.youxiao.ssp.ad.bean.SSPAd;
import com.youxiao.ssp.ad.listener.AdLoadAdapter;

public final class FullScreenAdListener extends AdLoadAdapter {

    @Override
    public void onAdLoad(SSPAd ad) {
        super.onAdLoad(ad);
    }

    // Load errors are ignored
    @Override
    public void onError(int code, String msg) {
    }

}
