package com.ss.android.downloadlib.jump;

import android.app.Activity;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Opens an address the delegate or jump activity was started with, for an ad.
 */
public class AppJumpHelper {
    public static void jumpFromActivity(Activity activity, String url, long adId, String name, String payload) {
        jumpByDownloadId(activity, url, adId, false);
    }

    public static void jumpByDownloadId(Activity activity, String url, long adId, boolean stay) {
        if (!TextUtils.isEmpty(url)) {
            JumpResolver.resolveByUri(activity, Uri.parse(url));
        }
    }
}
