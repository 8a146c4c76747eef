package com.kwad.sdk.contentalliance.home;

import com.kwad.sdk.api.KsContentPage;

/** Hands the page's leave to the host's leave listener, when the host gave one. */
public class PageLeaveHandler {
    private KsContentPage.KsPageLeaveClickListener listener;

    public void setPageLeaveClickListener(KsContentPage.KsPageLeaveClickListener listener) {
        this.listener = listener;
    }

    /** True when the host's listener took the leave. */
    public boolean handlePageLeave() {
        if (listener == null) {
            return false;
        }
        listener.onPageLeaveClick();
        return true;
    }

    public void release() {
        listener = null;
    }
}
