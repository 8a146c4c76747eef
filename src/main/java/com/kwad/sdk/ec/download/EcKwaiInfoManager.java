package com.kwad.sdk.ec.download;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

/**
 * The e-commerce platform app the patch links open: its name, read from the device when it is
 * installed. Its package name exists only as hidden text, so it is left empty and no app is found.
 */
public enum EcKwaiInfoManager {
    INSTAANCE;

    public static final String PLATFORM_PACKAGE = "";
    private String appName = "";

    public void init(Context context) {
        if (TextUtils.isEmpty(PLATFORM_PACKAGE)) {
            return;
        }
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(PLATFORM_PACKAGE, 0);
            appName = String.valueOf(context.getPackageManager().getApplicationLabel(info));
        } catch (Exception e) {
            appName = "";
        }
    }

    public String getAppName() {
        return appName;
    }
}
