package com.kwad.horizontal.kwai.kwai.detail;

/** An item's player as its page drives it: play, stop (and let go of the player), report its end. */
public interface PlayControlListener {
    void play(boolean force);

    void stop(boolean release);

    void reportPlayEnd(int reason);
}
