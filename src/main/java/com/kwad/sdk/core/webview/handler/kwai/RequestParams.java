package com.kwad.sdk.core.webview.handler.kwai;

import com.kwad.sdk.core.RawJson;

/** A request a page makes through ResultCallbackHandler, or one the SDK sends through RequestHandler. */
public class RequestParams extends RawJson {
}
