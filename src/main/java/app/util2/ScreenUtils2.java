package app.util2;

import android.content.Context;

/**
 * Screen sizes in pixels: the screen width, and density-independent pixels turned into pixels.
 */
public final class ScreenUtils2 {
    public static final ScreenUtils2 INSTANCE = new ScreenUtils2();

    private ScreenUtils2() {
    }

    public int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
