package com.kwad.sdk.core.page.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.kwad.sdk.widget.KSFrameLayout;

/** An image with rounded corners. */
public class RoundAngleImageView extends AppCompatImageView {
    public RoundAngleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRadius(float radius) {
        KSFrameLayout.roundCorners(this, radius);
    }
}
