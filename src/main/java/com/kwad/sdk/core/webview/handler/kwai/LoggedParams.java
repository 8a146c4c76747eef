package com.kwad.sdk.core.webview.handler.kwai;

import com.kwad.sdk.core.RawJson;

/** A command the SDK sends its page through LoggingHandler. */
public class LoggedParams extends RawJson {
}
