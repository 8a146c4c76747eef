package com.kwad.sdk.contentalliance.refreshview;

/** Whether refresh headers start below the status bar (the host draws under a translucent bar). */
public class RefreshLayoutConfig {
    public static boolean statusBarOffset;

    public static boolean needStatusBarOffset() {
        return statusBarOffset;
    }
}
