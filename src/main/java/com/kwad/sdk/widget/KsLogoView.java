package com.kwad.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;

/** The ad mark: where the ad comes from, as the ad tells it. */
public class KsLogoView extends AppCompatTextView {
    public KsLogoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdTemplate(AdTemplate adTemplate) {
        setText(AdInfoHelper.getSourceDescription(AdInfoHelper2.getAdInfo(adTemplate)));
    }
}
