package com.kwad.sdk.base.kwai;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/** Turns dp into pixels for the screen's density, and sizes views in pixels. */
public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }
}
