package com.kwad.horizontal.network;

/** The notice before a video plays on mobile data: shown until a play is asked for once. */
public class MobileNetworkTip {
    private static volatile boolean playRequested;

    public static boolean needShowTip() {
        return !playRequested;
    }

    public static void onPlayRequested() {
        playRequested = true;
    }
}
