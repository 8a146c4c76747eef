package com.kwad.sdk.core.report;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The page's ad events not yet sent; a page that goes drops them. */
public class ReportDispatcher {
    private static final ReportDispatcher INSTANCE = new ReportDispatcher();
    public final List<AdEvent> pending = new CopyOnWriteArrayList<>();

    public static ReportDispatcher getInstance() {
        return INSTANCE;
    }

    public void clear() {
        pending.clear();
    }
}
