package com.kwad.sdk.contentalliance.detail.kwai.playback;

import android.os.SystemClock;

/** Counts a play's buffering: how many times it buffered and for how long in all (ms). */
public class PlayStats {
    private int bufferCount;
    private long bufferTime;
    private long bufferStart;

    /** A buffering starts (a second start before its end counts once). */
    public void startBuffering() {
        if (bufferStart == 0) {
            bufferStart = SystemClock.elapsedRealtime();
            bufferCount++;
        }
    }

    public void endBuffering() {
        if (bufferStart != 0) {
            bufferTime += SystemClock.elapsedRealtime() - bufferStart;
            bufferStart = 0;
        }
    }

    public void reset() {
        bufferCount = 0;
        bufferTime = 0;
        bufferStart = 0;
    }

    public BufferStat getBufferStat() {
        return new BufferStat(bufferCount, bufferTime);
    }

    public static class BufferStat {
        private final int bufferCount;
        private final long bufferTime;

        BufferStat(int bufferCount, long bufferTime) {
            this.bufferCount = bufferCount;
            this.bufferTime = bufferTime;
        }

        public int getBufferCount() {
            return bufferCount;
        }

        public long getBufferTime() {
            return bufferTime;
        }
    }
}
