package com.kwad.sdk.core.report;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The page's ad events not yet sent; a page that goes drops them. */
public class ReportDispatcher {
    private static final ReportDispatcher INSTANCE = new ReportDispatcher();
    public final List<AdEvent> pending = new CopyOnWriteArrayList<>();

    public static ReportDispatcher getInstance() {
        return INSTANCE;
    }

    /** Sends an item's action with its values now. */
    public static void dispatch(AdEvent event) {
        AdReporter.reportAction(event.adTemplate, (int) event.actionType,
                event.params == null ? null : new JSONObject(event.params).toString());
    }

    public void clear() {
        pending.clear();
    }
}
