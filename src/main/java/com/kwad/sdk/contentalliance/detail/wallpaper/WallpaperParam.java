package com.kwad.sdk.contentalliance.detail.wallpaper;

import java.io.Serializable;

/** Opens the content page as the wallpaper list; -1 as the source type means no wallpaper mode. */
public class WallpaperParam implements Serializable {
    public int mWallpaperSourceType;
}
