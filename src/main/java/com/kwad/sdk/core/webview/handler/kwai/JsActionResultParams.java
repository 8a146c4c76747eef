package com.kwad.sdk.core.webview.handler.kwai;

import com.kwad.sdk.core.RawJson;

/** What a page reports when an action it ran has finished. */
public class JsActionResultParams extends RawJson {
}
