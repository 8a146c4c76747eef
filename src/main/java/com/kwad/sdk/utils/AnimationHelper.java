package com.kwad.sdk.utils;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slides one view out and another in, sideways. */
public class AnimationHelper {
    private static final long DURATION = 300;

    /**
     * The first view leaves toward the gravity's side (START: left) and the second comes in from
     * the other side; the first ends hidden, the second shown. Returns the two animations.
     */
    public static Animation[] slideSwitch(final View from, final View to, int gravity) {
        float direction = gravity == Gravity.START ? -1 : 1;
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, direction,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -direction, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
        out.setDuration(DURATION);
        in.setDuration(DURATION);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                from.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        to.setVisibility(View.VISIBLE);
        from.startAnimation(out);
        to.startAnimation(in);
        return new Animation[] {out, in};
    }
}
