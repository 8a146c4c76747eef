package com.ss.android.socialbase.downloader.depend;

import org.json.JSONObject;

/**
 * The host's monitor for one task: names its event and receives the event's record.
 */
public interface StringResolver {
    String getEventName();

    void sendEvent(JSONObject event);
}
