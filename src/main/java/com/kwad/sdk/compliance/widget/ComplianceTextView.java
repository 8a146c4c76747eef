package com.kwad.sdk.compliance.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.kwad.sdk.core.response.adinfo.AdInfoHelper;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/** What an app ad must show of its app: its name, version and developer, those it has. */
public class ComplianceTextView extends AppCompatTextView {
    public ComplianceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdTemplate(AdTemplate adTemplate) {
        AdInfo adInfo = AdInfoHelper2.getAdInfo(adTemplate);
        StringBuilder text = new StringBuilder();
        for (String part : new String[] {AdInfoHelper.getAppName(adInfo), AdInfoHelper.getAppVersion(adInfo),
                AdInfoHelper.getCorporationName(adInfo)}) {
            if (!TextUtils.isEmpty(part)) {
                text.append(text.length() == 0 ? "" : " | ").append(part);
            }
        }
        setText(text);
    }
}
