package com.kwad.sdk.contentalliance.detail.wallpaper.download;

import android.app.Activity;

import com.kwad.sdk.utils.kwai.PermissionRequester;

/** Asks for the permission the wallpaper's install needs, when the system lets the app ask itself. */
public class BaseDownloadService {
    public static void start(Activity activity, String permission, boolean agree) {
        if (agree) {
            new PermissionRequester(activity).request(permission, null);
        }
    }
}
