package com.kwad.sdk.contentalliance.detail.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.TextureView;

import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.core.response.adinfo.AdCacheConfig;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.utils.JsonUtils;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A detail page's player: plays the template's video with the system's media player on the
 * page's video view, and tells its callbacks how play goes (prepare, start, playing, pause,
 * progress every half second while playing, buffering, completion, errors).
 */
public class VideoPlayer {
    /** The system's media player (the vendor's player is a plugin the tree does not hold). */
    public static final int MEDIA_PLAYER_SYSTEM = 0;
    private static final long PROGRESS_INTERVAL = 500;

    public final AdTemplate adTemplate;
    private final DetailVideoView videoView;
    private final List<VideoPlayCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private boolean started;
    private int bufferPercent;
    private long startTime;

    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (isPlaying()) {
                for (VideoPlayCallback callback : callbacks) {
                    callback.onVideoPlayProgress(mediaPlayer.getDuration(), mediaPlayer.getCurrentPosition());
                }
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    public VideoPlayer(Context context, DetailVideoView videoView, AdTemplate adTemplate) {
        this.videoView = videoView;
        this.adTemplate = adTemplate;
    }

    public void registerCallback(VideoPlayCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(VideoPlayCallback callback) {
        callbacks.remove(callback);
    }

    /** Prepares the video (looping or not); the callbacks hear when it is prepared, and play() starts it. */
    public void start(boolean looping) {
        release();
        startTime = SystemClock.elapsedRealtime();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(looping);
        mediaPlayer.setOnPreparedListener(mp -> {
            prepared = true;
            for (VideoPlayCallback callback : callbacks) {
                callback.onVideoPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            handler.removeCallbacks(progressTick);
            for (VideoPlayCallback callback : callbacks) {
                callback.onVideoPlayCompleted();
            }
        });
        mediaPlayer.setOnErrorListener((mp, what, extra) -> {
            handler.removeCallbacks(progressTick);
            for (VideoPlayCallback callback : callbacks) {
                callback.onVideoPlayError(what, extra);
            }
            return true;
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) -> {
            for (VideoPlayCallback callback : callbacks) {
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    callback.onVideoBufferingStart();
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    callback.onVideoBuffering();
                }
            }
            return false;
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> bufferPercent = percent);
        attachSurface();
        try {
            mediaPlayer.setDataSource(getVideoUrl());
            for (VideoPlayCallback callback : callbacks) {
                callback.onVideoPreparing();
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Logger2.logThrowable(e);
            for (VideoPlayCallback callback : callbacks) {
                callback.onVideoPlayError(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    private void attachSurface() {
        if (videoView == null) {
            return;
        }
        if (videoView.isAvailable()) {
            mediaPlayer.setSurface(new Surface(videoView.getSurfaceTexture()));
            return;
        }
        videoView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(new Surface(surface));
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
    }

    /** Starts the prepared video: the first time (or after completion) a play start, then playing. */
    public void play() {
        if (!prepared || mediaPlayer.isPlaying()) {
            return;
        }
        boolean fresh = !started || mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration();
        started = true;
        mediaPlayer.start();
        for (VideoPlayCallback callback : callbacks) {
            if (fresh) {
                callback.onVideoPlayStart();
            }
            callback.onVideoPlaying();
        }
        handler.removeCallbacks(progressTick);
        handler.post(progressTick);
    }

    public void resume() {
        play();
    }

    public void pause() {
        if (!isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        handler.removeCallbacks(progressTick);
        for (VideoPlayCallback callback : callbacks) {
            callback.onVideoPlayPaused();
        }
    }

    public void seekTo(long position) {
        if (prepared) {
            mediaPlayer.seekTo((int) position);
        }
    }

    public void release() {
        handler.removeCallbacks(progressTick);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
        started = false;
        bufferPercent = 0;
    }

    public boolean isInitialized() {
        return mediaPlayer != null;
    }

    public boolean isPlaying() {
        return prepared && mediaPlayer.isPlaying();
    }

    public int getBufferPercent() {
        return bufferPercent;
    }

    /** When start() was asked (elapsed realtime), the reference for the first-frame delay. */
    public long getStartTime() {
        return startTime;
    }

    public int getMediaPlayerType() {
        return MEDIA_PLAYER_SYSTEM;
    }

    public String getVideoUrl() {
        return AdInfoHelper2.getVideoUrl(adTemplate);
    }

    public String getPhotoId() {
        return String.valueOf(AdCacheConfig.getPhotoId(adTemplate.photoInfo));
    }

    /** What plays, for the play reports: the video's address, its length and the player. */
    public String getPlayInfo() {
        JSONObject info = new JSONObject();
        JsonUtils.putValue(info, "url", getVideoUrl());
        JsonUtils.putValue(info, "duration", prepared ? mediaPlayer.getDuration() : 0);
        JsonUtils.putValue(info, "playerType", getMediaPlayerType());
        return info.toString();
    }
}
