package com.kwad.sdk.utils;

import android.content.Context;

import com.youxiao.ssp.R;

/** The message a page that failed to load shows. */
public class ErrorTextUtil {
    public static String getErrorText(Context context) {
        return context.getString(R.string.ksad_page_load_error);
    }
}
