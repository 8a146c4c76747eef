package com.kwad.sdk.contentalliance.detail.photo.newui.guide;

import com.kwad.sdk.contentalliance.detail.video.VideoPlayCallback;
import com.kwad.sdk.contentalliance.detail.video.VideoPlayer;

/** Follows a detail page's player and tells its listener where the video is. */
public class PlayProgressTracker {
    public interface ProgressListener {
        void onProgress(long current, long total);
    }

    private final VideoPlayCallback callback;

    public PlayProgressTracker(final ProgressListener listener) {
        callback = new VideoPlayCallback() {
            @Override
            public void onVideoPlayProgress(long duration, long position) {
                listener.onProgress(position, duration);
            }
        };
    }

    public void start(VideoPlayer player) {
        if (player != null) {
            player.registerCallback(callback);
        }
    }

    public void release(VideoPlayer player) {
        if (player != null) {
            player.unregisterCallback(callback);
        }
    }
}
