package com.kwad.sdk.core.download.webcard;

/** Told once per showing when the download-tips card goes away, and whether it was tapped. */
public interface DownloadStatusListener {
    void onCardDismissed(boolean clicked);
}
