package com.kwad.sdk.contentalliance.detail.photo.bottompanel;

import com.kwad.sdk.core.response.model.AdTemplate;

/** What the dislike panel reports a reason about. */
public interface ReportTarget {
    AdTemplate getAdTemplate();
}
