package com.kwad.sdk.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

import com.kwad.sdk.base.kwai.DensityUtil;

/** Makes plain backgrounds. */
public class DrawableUtils {
    /** A rectangle of the colour with corners rounded by radiusDp. */
    public static Drawable createRoundedBackground(Context context, int color, float radiusDp) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(DensityUtil.dip2px(context, radiusDp));
        return drawable;
    }
}
