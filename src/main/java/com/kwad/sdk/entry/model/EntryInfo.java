package com.kwad.sdk.entry.model;

import com.kwad.sdk.core.response.model.AdConfigInfo;

/** The entry the content page was opened from: its config, its data and the item it opened. */
public class EntryInfo {
    public static class EntryData {
        public long entryId;
    }

    public AdConfigInfo adConfig = new AdConfigInfo();
    public EntryData data = new EntryData();
    public int selectedPosition;
}
