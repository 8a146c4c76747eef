package com.kwad.sdk.core.report;

import java.util.UUID;

/**
 * The reporting session: one id and start time, from the process's start until a feed starts over
 * from an empty list.
 */
public class ReportHelper {
    private static volatile String sessionId = UUID.randomUUID().toString();
    private static volatile long sessionStartTime = System.currentTimeMillis();

    public static String getSessionId() {
        return sessionId;
    }

    public static long getSessionStartTime() {
        return sessionStartTime;
    }

    public static void reset() {
        sessionId = UUID.randomUUID().toString();
        sessionStartTime = System.currentTimeMillis();
    }
}
