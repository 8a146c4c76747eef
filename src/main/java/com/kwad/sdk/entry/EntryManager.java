package com.kwad.sdk.entry;

import com.kwad.sdk.entry.model.EntryInfo;

/** The entry the host opened the content page from, or null when it opened the page itself. */
public class EntryManager {
    private static volatile EntryInfo entryInfo;

    public static EntryInfo getEntryInfo() {
        return entryInfo;
    }
}
