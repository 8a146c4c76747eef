/*
 * Handles express-ad callbacks for one FrameLayout: on load it replaces the container's children
 * with the ad's view, while show events only reach AdLoadAdapter.
 */
package app.util2;

import android.widget.FrameLayout;

import com.youxiao.ssp.ad.bean.SSPAd;
import com.youxiao.ssp.ad.listener.AdLoadAdapter;

public final class ExpressAdListener extends AdLoadAdapter {

    public final FrameLayout layout;

    // Replaces the container's content with the loaded ad view
    @Override
    public void onAdLoad(SSPAd ad) {
        super.onAdLoad(ad);
        // Clearing the container first keeps repeated loads from stacking ad views.
        this.layout.removeAllViews();
        this.layout.addView(ad.getView());
    }

    @Override
    public void onAdShow(SSPAd ad) {
        super.onAdShow(ad);
    }

    public ExpressAdListener(FrameLayout layout2) {
        super();
        this.layout = layout2;
    }

    // Load errors are ignored
    @Override
    public void onError(int code, String msg) {
    }

}
