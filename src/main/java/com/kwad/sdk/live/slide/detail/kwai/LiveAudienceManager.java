/*
 * Holds the state of one live-audience session (the audience, a stopwatch reporter, a player, a
 * surface texture, a timer and several listener lists) and tears it all down in release().
 * release() runs its steps in a fixed order: stop reporting, mark destroyed and destroy the
 * audience, reset flags, detach the player listener, cancel the timer, notify release listeners,
 * then empty every list. The reporter, the player and all five lists must be non-null before
 * release() is called, because each is dereferenced without a check.
 */
package com.kwad.sdk.live.slide.detail.kwai;

import android.graphics.SurfaceTexture;
import android.view.TextureView;

import com.kuaishou.live.audience.KSLiveAudience;
import com.kuaishou.live.audience.listener.KSLiveStateListener;
import com.kwad.sdk.core.log.Logger2;
import com.kwad.sdk.utils.DownloadRuntime;
import com.kwad.sdk.utils.Stopwatch;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

public class LiveAudienceManager {
    @Deprecated
    public interface ReleaseListener {
        void onRelease();
    }

    private static short[] STRING_DATA = {9290, 9159, 9146, 9192, 9215, 9206, 9215, 9211, 9193, 9215, 9174, 9203, 9196,
            9215, 3429, 3392, 3423, 3404, 3449, 3397, 3400, 3408, 3428, 3398, 3405, 3420, 3397, 3404};
    /**
     * Static, so one counter is shared by every instance in the process.
     */
    public static final AtomicInteger instanceCount = new AtomicInteger(0);
    public List<Object> cachedObjects;
    public KSLiveAudience audience;
    public Stopwatch reporter;
    public boolean destroyed;
    public int sessionId;
    public boolean prepared;
    public boolean loading;
    public List<KSLiveStateListener> stateListeners;
    public List<TextureView.SurfaceTextureListener> surfaceListeners;
    public List<ReleaseListener> releaseListeners;
    public DownloadRuntime livePlayer;
    public List<Object> extraObjects;
    public SurfaceTexture surfaceTexture;
    public Timer timer;
    public TimerTask timerTask;

    // Decodes an obfuscated string by XOR-ing STRING_DATA[start, end) with key.
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (STRING_DATA[start + index] ^ key);
        }
        return new String(chars);
    }

    /**
     * Empties all five lists, so listeners registered before release() are dropped and must be
     * added again if the instance is reused.
     */
    private void clearListeners() {
        cachedObjects.clear();
        stateListeners.clear();
        surfaceListeners.clear();
        releaseListeners.clear();
        extraObjects.clear();
    }

    /**
     * Nulls each field after cancelling it, so a second call finds nothing and does nothing.
     */
    private void cancelTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    public void release() {
        Logger2.debug(decode(14, 28, 3369), decode(0, 1, 9233) + this.sessionId + decode(1, 14, 9114));
        this.reporter.stop();
        // The audience is read into a local before the destroyed flag is set, and then destroyed
        // only when it exists.
        KSLiveAudience liveAudience = this.audience;
        this.destroyed = true;
        if (liveAudience != null) {
            liveAudience.destroy();
        }
        prepared = false;
        loading = false;
        surfaceTexture = null;
        livePlayer.setListener(null);
        cancelTimer();
        // Release listeners are notified before clearListeners() runs; in the other order the list
        // would already be empty and no callback would fire.
        for (ReleaseListener r : this.releaseListeners) {
            r.onRelease();
        }
        clearListeners();
    }
}
