package com.kwad.sdk.contentalliance.detail;

/** Page scenes (the content page's URLPackage page numbers). */
public class PageSceneUtils {
    /**
     * The pages whose feeds take in ads as their videos play (the feed slide page, 12, and the
     * wallpaper page, 16, to which ContentHomeFragment gives its auto-insert presenter).
     */
    public static boolean isAdPageScene(int pageScene) {
        return pageScene == 12 || pageScene == 16;
    }
}
