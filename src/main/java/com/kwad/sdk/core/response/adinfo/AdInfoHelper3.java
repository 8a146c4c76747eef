package com.kwad.sdk.core.response.adinfo;

import android.text.TextUtils;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

/** Reads what an ad's cards show of its app. */
public class AdInfoHelper3 {
    /** The app's tags: its category and its download count, those the ad gives. */
    public static List<String> getTags(AdTemplate adTemplate) {
        AdInfo adInfo = AdInfoHelper2.getAdInfo(adTemplate);
        List<String> tags = new ArrayList<>();
        for (String tag : new String[] {adInfo.adBaseInfo.appCategory, adInfo.adBaseInfo.appDownloadCountDesc}) {
            if (!TextUtils.isEmpty(tag)) {
                tags.add(tag);
            }
        }
        return tags;
    }
}
