package com.kwad.sdk.core.video.kwai;

import android.content.Context;

/** The kwai player's start: its core is ready once started with its plugin (or built-in player) there. */
public class KwaiPlayerUtils {
    private static volatile boolean playerReady;

    public static void initPlayer(Context context) {
        playerReady = PlayerPluginLoader.isPluginAvailable();
    }

    public static boolean isPlayerReady() {
        return playerReady;
    }
}
