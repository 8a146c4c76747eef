package com.kwad.sdk.contentalliance.detail.wallpaper.widget;

/** What a wallpaper dialog says: its title, message and two buttons. */
public class WallpaperDialogModel {
    public String title;
    public String message;
    public String negativeText;
    public String positiveText;
}
