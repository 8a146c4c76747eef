package com.kwad.sdk.core.webview.jshandler.model;

import com.kwad.sdk.core.RawJson;

public class HandlerData extends RawJson {
}
