package com.kwad.sdk.utils;

import android.os.SystemClock;

/**
 * Measures how long something ran, from start to stop.
 */
public class Stopwatch {
    private long startTime;
    private long stopTime;
    private boolean running;

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        running = true;
    }

    public void stop() {
        if (running) {
            stopTime = SystemClock.elapsedRealtime();
            running = false;
        }
    }

    public long getTime() {
        return (running ? SystemClock.elapsedRealtime() : stopTime) - startTime;
    }
}
