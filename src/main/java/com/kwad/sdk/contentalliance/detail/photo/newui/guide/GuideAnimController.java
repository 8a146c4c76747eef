/*
 * Pulses an image view's scale in a loop for a timed window and tells a listener when that window
 * opens and closes. showFor posts a show runnable on the caller's handler, which notifies the
 * listener and starts the animator set. It also posts a delayed hide runnable, which notifies
 * again and cancels the set. release removes both runnables, cancels the animation, reports a hide
 * and clears the view and listener. After that, a pending show neither notifies nor animates.
 */
package com.kwad.sdk.contentalliance.detail.photo.newui.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.widget.ImageView;

import androidx.annotation.NonNull;

public class GuideAnimController {
    /**
     * Read only through decode, which supplies the two property names handed to ObjectAnimator.
     */
    private static short[] encoded = {6111, 6095, 6093, 6080, 6089, 6132, 3954, 3938, 3936, 3949, 3940, 3928};
    public ImageView guideView;
    public GuideAnimListener listener;
    public Handler handler;

    // XOR-decodes the slice [start, end) of the encoded table
    private static String decode(int start, int end, int key) {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < end - start; index++) {
            builder.append((char) (encoded[start + index] ^ key));
        }
        return builder.toString();
    }

    public AnimatorSet animatorSet = new AnimatorSet();

    public Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onGuideShow();
            }
            startAnimation();
        }
    };

    public Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onGuideHide();
            }
            if (animatorSet != null) {
                animatorSet.cancel();
            }
        }
    };

    public GuideAnimController(@NonNull ImageView view, @NonNull Handler handler, @NonNull GuideAnimListener listener) {
        this.guideView = view;
        this.listener = listener;
        this.handler = handler;
    }

    private void startAnimation() {
        if (guideView == null) {
            return;
        }
        // Keyframes 1.1, 1.0, 1.1 shrink and regrow the view; infinite repeat keeps it going until
        // a cancel.
        ObjectAnimator scaleXAnim = ObjectAnimator.ofFloat(this.guideView, decode(0, 6, 0x17ac), new float[]{1.1f, 1.0f, 1.1f});
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(this.guideView, decode(6, 12, 0xf01), new float[]{1.1f, 1.0f, 1.1f});
        scaleXAnim.setRepeatCount(ObjectAnimator.INFINITE);
        scaleYAnim.setRepeatCount(ObjectAnimator.INFINITE);
        // 0x258 is 600 ms, and the set's duration overrides each child's, so one pulse takes 600
        // ms.
        animatorSet.setDuration(0x258);
        animatorSet.play(scaleXAnim).with(scaleYAnim);
        animatorSet.start();
    }

    public void release() {
        if (listener != null) {
            // A hide is reported even if no show ran, which lets the presenter reset the icon
            // color either way.
            listener.onGuideHide();
        }
        if (handler != null) {
            handler.removeCallbacks(showRunnable);
            handler.removeCallbacks(hideRunnable);
        }
        if (animatorSet != null) {
            animatorSet.cancel();
        }
        // With these nulled, a later showFor is harmless: the runnables find no listener, and
        // startAnimation returns early.
        guideView = null;
        listener = null;
    }

    /**
     * Show runs at once and hide after duration ms; for example 3000 keeps the pulse for about
     * three seconds. Calls made before the hide fires post extra pairs, and the earliest hide
     * cancels the set.
     */
    public void showFor(long duration) {
        handler.post(showRunnable);
        handler.postDelayed(hideRunnable, duration);
    }
}
