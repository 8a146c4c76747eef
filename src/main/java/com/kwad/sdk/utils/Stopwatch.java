package com.kwad.sdk.utils;

import android.os.SystemClock;

/**
 * Measures how long something ran, from start to stop; a pause stops the count until resume,
 * and reset clears it.
 */
public class Stopwatch {
    private long counted;
    private long since;
    private boolean running;
    private boolean started;

    public void start() {
        counted = 0;
        since = SystemClock.elapsedRealtime();
        running = true;
        started = true;
    }

    /** Returns the time counted. */
    public long stop() {
        if (running) {
            counted += SystemClock.elapsedRealtime() - since;
            running = false;
        }
        return counted;
    }

    public void pause() {
        stop();
    }

    public void resume() {
        if (started && !running) {
            since = SystemClock.elapsedRealtime();
            running = true;
        }
    }

    public void reset() {
        counted = 0;
        running = false;
        started = false;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isPaused() {
        return started && !running;
    }

    public long getTime() {
        return counted + (running ? SystemClock.elapsedRealtime() - since : 0);
    }
}
