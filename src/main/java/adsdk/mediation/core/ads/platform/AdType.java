package adsdk.mediation.core.ads.platform;

/** The kinds of ad slot the SDK serves. */
public enum AdType {
    SPLASH,
    BANNER,
    INTERACTION,
    NATIVE,
    FEED,
    DRAW,
    FULL_SCREEN_VIDEO,
    REWARD_VIDEO
}
