/*
 * Stand-in for the kwai video player kit (not served by any registry): the player core's config,
 * which the SDK hands its player settings text; it keeps the last one given.
 */
package com.kwai.video.ksvodplayerkit;

public class KSVodPlayerCoreInitConfig {
    public static volatile String playerConfig;

    public static void updatePlayerConfig(String config) {
        playerConfig = config;
    }
}
