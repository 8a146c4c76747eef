package cn.jaldera.vod.bean;

/**
 * Sticky event posted when the splash ad page has finished loading.
 */
public class CloseSplashEvent {
}
