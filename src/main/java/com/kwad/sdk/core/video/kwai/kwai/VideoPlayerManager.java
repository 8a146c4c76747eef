package com.kwad.sdk.core.video.kwai.kwai;

import android.media.MediaPlayer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The players the content pages' items hold (the items add them), released together when a page goes. */
public class VideoPlayerManager {
    private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();
    private final List<MediaPlayer> players = new CopyOnWriteArrayList<>();

    public static VideoPlayerManager getInstance() {
        return INSTANCE;
    }

    public void release() {
        for (MediaPlayer player : players) {
            player.release();
        }
        players.clear();
    }
}
