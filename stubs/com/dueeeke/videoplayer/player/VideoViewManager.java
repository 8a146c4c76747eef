/*
 * Stand-in for com.dueeeke.videoplayer.player.VideoViewManager (DKPlayer, not served by the
 * registry): holds the VideoViewConfig set at start-up.
 */
package com.dueeeke.videoplayer.player;

public class VideoViewManager {
    private static VideoViewConfig sConfig;

    public static synchronized void setConfig(VideoViewConfig config) {
        if (sConfig == null) {
            sConfig = config;
        }
    }

    public static synchronized VideoViewConfig getConfig() {
        if (sConfig == null) {
            sConfig = VideoViewConfig.newBuilder().build();
        }
        return sConfig;
    }
}
