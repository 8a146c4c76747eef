package com.kwad.sdk.core.webview.handler.kwai;

import com.kwad.sdk.core.RawJson;

/** A result handed to the page unchanged by ResultPassthroughHandler. */
public class PassthroughResult extends RawJson {
}
