package adsdk.mediation.core.ads.platform;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.device.DeviceInfo2;
import app.ads.sdk.support.device.Logger2;
import app.report.ErrorReporter;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.unified.base.view.VivoNativeAdContainer;
import com.youxiao.ssp.ad.bean.AdInfo;
import com.youxiao.ssp.ad.bean.SSPAd;
import com.youxiao.ssp.ad.core.AdClient;
import com.youxiao.ssp.ad.listener.OnAdLoadListener;
import com.youxiao.ssp.ad.listener.RewardVideoAdCallback;
import com.youxiao.ssp.base.bean.SdkData;
import lib.base.codec.ConstantDecoder;
import lib.base.fields.FieldNames;
import lib.base.keys.EncodedStrings;

/**
 * Shows native ads only through loadAdIntoView. The other load methods defer unchanged to
 * AdManagerBase, and initAd only logs code 1072.
 */
public class NativeAdShower extends AdManagerBase {
    private static short[] encodedChars = {9928, 9943, 9928, 9937, 9953, 9936, 9951, 9930, 9943, 9928, 9947, 9953, 9951, 9946, 9953, 9949, 9937, 9936, 9930, 9951, 9943, 9936, 9947, 9932, 9647, 9634};

    public NativeAdShower(Activity activity, AdClient adClient) {
        super(activity, adClient);
        // This value is what loadAdIntoView passes as the second argument of onStatus.
        this.adType = 5;
    }

    @Override
    public void initAd(Context context, SdkData sdkData) {
        Logger2.logException(1072, null);
    }

    @Override
    public void loadSplashAd(ViewGroup viewGroup, AdInfo adInfo, OnAdLoadListener onAdLoadListener) {
        super.loadSplashAd(viewGroup, adInfo, onAdLoadListener);
    }

    @Override
    public void loadFeedAd(AdInfo adInfo, OnAdLoadListener onAdLoadListener) {
        super.loadFeedAd(adInfo, onAdLoadListener);
    }

    @Override
    public void loadInteractionAd(AdInfo adInfo, OnAdLoadListener onAdLoadListener) {
        super.loadInteractionAd(adInfo, onAdLoadListener);
    }

    @Override
    public void loadBannerAd(ViewGroup viewGroup, AdInfo adInfo, OnAdLoadListener onAdLoadListener) {
        super.loadBannerAd(viewGroup, adInfo, onAdLoadListener);
    }

    @Override
    public void loadRewardVideoAd(AdInfo adInfo, RewardVideoAdCallback rewardVideoAdCallback) {
        super.loadRewardVideoAd(adInfo, rewardVideoAdCallback);
    }

    @Override
    public void loadAdIntoView(View view, AdInfo adInfo, OnAdLoadListener onAdLoadListener) {
        Logger2.logInfo(ConstantDecoder.decodeKey(EncodedStrings.keyP2));
        // The activity may already be gone. In that case, and on every failure below, the method
        // logs and returns without notifying the listener.
        if (this.activityRef == null || this.activityRef.get() == null) {
            Logger2.logException(1077, new Exception(ConstantDecoder.decodeKey(FieldNames.keyJ1)));
        } else if (adInfo == null || adInfo.i() == null || !(adInfo.i() instanceof NativeResponse)) {
            Logger2.logException(1077, new Exception(this.fallbackMessage));
        } else {
            VivoNativeAdContainer vivoNativeAdContainer;
            // A null view, a resource that is not found or a view of another type all end here as
            // a null container and take the code-7 path.
            try {
                // Looks up the container view by resource name in the host package
                vivoNativeAdContainer = (VivoNativeAdContainer) view.findViewById(this.activityRef.get().getResources().getIdentifier(decodeChars(0, 24, 9918), decodeChars(24, 26, 9670), DeviceInfo2.getPackageName2()));
            } catch (Exception e) {
                Logger2.logError(e.getMessage());
                vivoNativeAdContainer = null;
            }
            if (vivoNativeAdContainer == null) {
                Logger2.logException(7, new Exception(ErrorReporter.getErrorMessage(7)));
                return;
            }
            NativeResponse nativeResponse = (NativeResponse) adInfo.i();
            SSPAd sspAd = adInfo.a(nativeResponse);
            // The view is registered before resetAdInfo and the callbacks, so onAdShow is reported
            // only for a bound container.
            nativeResponse.registerView(vivoNativeAdContainer, null, null);
            resetAdInfo(adInfo);
            if (onAdLoadListener != null) {
                // Status is 3 when adInfo.r() is true, otherwise 4. The third argument and the
                // empty message are fixed.
                onAdLoadListener.onStatus(adInfo.r() ? 3 : 4, this.adType, 3, "");
                onAdLoadListener.onAdShow(sspAd);
            }
            Logger2.logInfo(ConstantDecoder.decodeKey(EncodedStrings.keyQ2));
        }
    }

    // XOR-decodes the slice [start, end) of the table with the given key
    private static String decodeChars(int start, int end, int key) {
        // start must not exceed end, and both must lie within the 26-entry table.
        char[] chars = new char[(end - start)];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (key ^ encodedChars[start + index]);
        }
        return new String(chars);
    }
}
