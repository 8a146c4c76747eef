package com.kwad.sdk.contentalliance.detail.ad.presenter.frontpage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.kwad.sdk.widget.KSFrameLayout;

/**
 * The detail page's front layer for an ad's web card: hidden until shown, when the ad's
 * download-tips card comes up before its download.
 */
public class AdWebFrontPage extends KSFrameLayout {
    public AdWebFrontPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }
}
