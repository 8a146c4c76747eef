package com.qq.e.comm.managers.status;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The embedding app as the SDK reports it. */
public class APPStatus {
    public final String appId;
    public final String packageName;
    public final String versionName;
    public final int versionCode;

    public APPStatus(String appId, Context context) {
        this.appId = appId;
        packageName = context.getPackageName();
        PackageInfo info = null;
        try {
            info = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        versionName = info == null ? null : info.versionName;
        versionCode = info == null ? 0 : info.versionCode;
    }

    public String getAPPID() {
        return appId;
    }
}
