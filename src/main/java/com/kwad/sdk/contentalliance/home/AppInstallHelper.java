package com.kwad.sdk.contentalliance.home;

import com.kwad.sdk.core.response.model.AdTemplate;

import java.util.ArrayList;
import java.util.List;

/**
 * Templates handed to the feeds ahead of the network: while it holds any, a feed's next load takes
 * them instead of asking the host.
 */
public class AppInstallHelper {
    public static final List<AdTemplate> templates = new ArrayList<>();

    public static synchronized boolean isEnabled() {
        return !templates.isEmpty();
    }

    public static synchronized List<AdTemplate> pollTemplates() {
        return new ArrayList<>(templates);
    }

    public static synchronized void clearTemplates() {
        templates.clear();
    }
}
