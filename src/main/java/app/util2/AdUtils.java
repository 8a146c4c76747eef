/*
 * Starts ad requests through the AdClient SDK. Each call builds a new AdClient for the given
 * activity and attaches a listener from this package: ExpressAdListener places the loaded view
 * into adLayout, and FullScreenAdListener only forwards load events to its base class.
 */
package app.util2;

import android.app.Activity;
import android.widget.FrameLayout;

import com.youxiao.ssp.ad.core.AdClient;

public final class AdUtils {

    public static final AdUtils INSTANCE;

    public final void requestExpressAd2(Activity activity, String id, FrameLayout adLayout) {
        new AdClient(activity).requestExpressAd(id, new ExpressAdListener(adLayout));
    }

    public final void requestFullScreenVideoAd2(Activity activity, String id) {
        new AdClient(activity).requestFullScreenVideoAd(id, new FullScreenAdListener());
    }

    static {
        AdUtils adUtils = new AdUtils();
        INSTANCE = adUtils;
    }

}
