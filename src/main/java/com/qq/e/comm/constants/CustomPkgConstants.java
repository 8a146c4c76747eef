package com.qq.e.comm.constants;

import com.qq.e.ads.ADActivity;
import com.qq.e.ads.LandscapeADActivity;
import com.qq.e.ads.PortraitADActivity;
import com.qq.e.comm.managers.plugin.BaseDownloadService;

/** The SDK's components that the embedding app must declare. */
public final class CustomPkgConstants {
    private CustomPkgConstants() {
    }

    public static String getADActivityName() {
        return ADActivity.class.getName();
    }

    public static String getPortraitADActivityName() {
        return PortraitADActivity.class.getName();
    }

    public static String getLandscapeADActivityName() {
        return LandscapeADActivity.class.getName();
    }

    public static String getDownLoadServiceName() {
        return BaseDownloadService.class.getName();
    }
}
