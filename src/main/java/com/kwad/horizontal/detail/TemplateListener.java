package com.kwad.horizontal.detail;

import com.kwad.sdk.core.response.model.AdTemplate;

/** Told when the landscape detail page shows another video. */
public interface TemplateListener {
    void onAdTemplateChanged(AdTemplate adTemplate);
}
