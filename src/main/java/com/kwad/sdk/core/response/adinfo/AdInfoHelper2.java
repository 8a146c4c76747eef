package com.kwad.sdk.core.response.adinfo;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;

/**
 * Reads an ad template: its first ad and the values the SDK keys its records by.
 */
public class AdInfoHelper2 {

    @NonNull
    public static AdInfo getAdInfo(@NonNull AdTemplate adTemplate) {
        return adTemplate.adInfoList.get(0);
    }

    public static int getTaskType(@NonNull AdTemplate adTemplate) {
        return getAdInfo(adTemplate).adBaseInfo.taskType;
    }

    /** The style of the slot the template was requested for, 0 when it has no scene. */
    public static int getAdStyle(@NonNull AdTemplate adTemplate) {
        return adTemplate.mAdScene == null ? 0 : adTemplate.mAdScene.getAdStyle();
    }
}
