package com.kwad.sdk.contentalliance.hotspot;

import com.kwad.sdk.core.response.model.HotspotInfo;
import com.kwad.sdk.core.response.model.HotspotListData;

import java.io.Serializable;

/** Opens the content page as a hotspot list: the trends and the one it was entered from. */
public class HotspotListParam implements Serializable {
    public transient HotspotListData mHotspotListData;
    public transient HotspotInfo mEntryHotspotInfo;

    public static boolean isValid(HotspotListParam param) {
        return param != null && param.mHotspotListData != null && param.mHotspotListData.trends != null
                && !param.mHotspotListData.trends.isEmpty();
    }
}
