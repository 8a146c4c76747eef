package com.kwad.sdk.style;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

/** Puts a theme's colours and backgrounds on views. */
public class ThemeUtil {
    /** color is a colour text such as "#222222". */
    public static void applyTextColor(TextView view, String color) {
        view.setTextColor(Color.parseColor(color));
    }

    public static void applyBackground(View view, int backgroundRes) {
        view.setBackgroundResource(backgroundRes);
    }
}
