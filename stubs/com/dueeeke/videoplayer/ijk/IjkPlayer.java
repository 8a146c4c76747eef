/*
 * Stand-in for com.dueeeke.videoplayer.ijk.IjkPlayer (DKPlayer's ijkplayer module, whose native
 * player the registry does not serve): a plain player that decodes nothing. It keeps the player
 * states, reports onPrepared on the main thread, and runs the position as a clock while playing.
 */
package com.dueeeke.videoplayer.ijk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dueeeke.videoplayer.player.AbstractPlayer;

import java.util.Map;

public class IjkPlayer extends AbstractPlayer {
    private enum State { IDLE, INITIALIZED, PREPARING, PREPARED, STARTED, PAUSED, STOPPED, END }

    protected final Context mAppContext;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private State state = State.IDLE;
    private float speed = 1f;
    private long basePosition;
    private long startedAt;

    public IjkPlayer(Context context) {
        mAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void initPlayer() {
        state = State.IDLE;
    }

    @Override
    public void setDataSource(String path, Map<String, String> headers) {
        if (state != State.IDLE || TextUtils.isEmpty(path)) {
            fail();
            return;
        }
        state = State.INITIALIZED;
    }

    @Override
    public void prepareAsync() {
        if (state != State.INITIALIZED && state != State.STOPPED) {
            fail();
            return;
        }
        state = State.PREPARING;
        mainHandler.post(() -> {
            if (state == State.PREPARING) {
                state = State.PREPARED;
                basePosition = 0;
                if (mPlayerEventListener != null) {
                    mPlayerEventListener.onPrepared();
                }
            }
        });
    }

    @Override
    public void start() {
        if (state == State.PREPARED || state == State.PAUSED) {
            startedAt = SystemClock.elapsedRealtime();
            state = State.STARTED;
        } else if (state != State.STARTED) {
            fail();
        }
    }

    @Override
    public void pause() {
        if (state == State.STARTED) {
            basePosition = getCurrentPosition();
            state = State.PAUSED;
        }
    }

    @Override
    public void stop() {
        if (state == State.PREPARED || state == State.STARTED || state == State.PAUSED) {
            basePosition = 0;
            state = State.STOPPED;
        }
    }

    @Override
    public void reset() {
        mainHandler.removeCallbacksAndMessages(null);
        basePosition = 0;
        state = State.IDLE;
    }

    @Override
    public void release() {
        mainHandler.removeCallbacksAndMessages(null);
        state = State.END;
    }

    @Override
    public boolean isPlaying() {
        return state == State.STARTED;
    }

    @Override
    public void seekTo(long time) {
        if (state == State.PREPARED || state == State.STARTED || state == State.PAUSED) {
            basePosition = Math.max(0, time);
            startedAt = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public long getCurrentPosition() {
        if (state == State.STARTED) {
            return basePosition + (long) ((SystemClock.elapsedRealtime() - startedAt) * speed);
        }
        if (state == State.PREPARED || state == State.PAUSED) {
            return basePosition;
        }
        return 0;
    }

    /**
     * Nothing is decoded, so the length is unknown: 0, as for a live stream.
     */
    @Override
    public long getDuration() {
        return 0;
    }

    @Override
    public void setSpeed(float speed) {
        if (state == State.STARTED) {
            basePosition = getCurrentPosition();
            startedAt = SystemClock.elapsedRealtime();
        }
        this.speed = speed;
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    private void fail() {
        if (mPlayerEventListener != null) {
            mPlayerEventListener.onError();
        }
    }
}
