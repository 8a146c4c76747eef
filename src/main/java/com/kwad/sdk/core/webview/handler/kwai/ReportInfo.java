package com.kwad.sdk.core.webview.handler.kwai;

import com.kwad.sdk.core.RawJson;

/** What a page reports through ReportHandler. */
public class ReportInfo extends RawJson {
}
