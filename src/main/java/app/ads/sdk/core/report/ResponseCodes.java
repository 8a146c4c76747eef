package app.ads.sdk.core.report;

import adsdk.mediation.core.ads.platform.AdType;

public class ResponseCodes {

    // Keeps the code if it is valid for the ad type, otherwise falls back to that type's default
    public static int normalizeCode(AdType adType, int code) {
        switch (adType) {
            case SPLASH:
                if (code == 104 || code == 101 || code == 103 || code == 102) {
                    return code;
                }
                // Splash accepts 101 to 104; any other code, such as 205, becomes 101.
                return 101;
            case REWARD_VIDEO:
                if (code == 202 || code == 204) {
                    return code;
                }
                return 202;
            case BANNER:
                return (code == 205 || code == 203 || code == 201) ? code : 203;
            default:
                // Every other ad type reports 501 whatever code was passed in.
                return 501;
        }
    }
}
