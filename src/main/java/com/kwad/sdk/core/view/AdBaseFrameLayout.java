package com.kwad.sdk.core.view;

import android.content.Context;
import android.util.AttributeSet;

import com.kwad.sdk.widget.KSFrameLayout;

/** The root frame of an ad's page; its touches are the ones the ad's click reports give. */
public class AdBaseFrameLayout extends KSFrameLayout {
    public AdBaseFrameLayout(Context context) {
        super(context);
    }

    public AdBaseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
