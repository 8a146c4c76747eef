package com.kwad.sdk.utils;

import android.content.Context;

import com.youxiao.ssp.R;

/** The messages a page that failed to load shows, and its retry button. */
public class ErrorTextUtil {
    public static String getErrorText(Context context) {
        return context.getString(R.string.ksad_page_load_error);
    }

    public static String getNetworkErrorTitle(Context context) {
        return context.getString(R.string.ksad_network_error_title);
    }

    public static String getNetworkErrorTip(Context context) {
        return context.getString(R.string.ksad_network_error_tip);
    }

    public static String getServerErrorTitle(Context context) {
        return context.getString(R.string.ksad_server_error_title);
    }

    public static String getServerErrorTip(Context context) {
        return context.getString(R.string.ksad_page_load_error);
    }

    public static String getRetryText(Context context) {
        return context.getString(R.string.ksad_retry);
    }
}
