package com.kwad.sdk.core.report;

import java.util.UUID;

/**
 * The reporting session: one id and start time for the life of the process.
 */
public class ReportHelper {
    private static final String sessionId = UUID.randomUUID().toString();
    private static final long sessionStartTime = System.currentTimeMillis();

    public static String getSessionId() {
        return sessionId;
    }

    public static long getSessionStartTime() {
        return sessionStartTime;
    }
}
