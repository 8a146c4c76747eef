package com.kwad.sdk.page.kwai;

/** Asked first when the page's back press comes; true when it took the press. */
public interface PageStateListener {
    boolean onBackPressed();
}
