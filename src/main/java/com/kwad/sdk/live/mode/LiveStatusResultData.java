package com.kwad.sdk.live.mode;

import com.kwad.sdk.core.network.BaseResultData;

/** The answer to an author's live-status request. */
public class LiveStatusResultData extends BaseResultData {
}
