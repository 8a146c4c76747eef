package com.kwad.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.View;

/** Where a view shows: how much of it is on screen, and the context its pages open from. */
public class ViewUtils {
    /** Whether the view shows at least minPercent of its area on screen. */
    public static boolean isVisible(View view, int minPercent) {
        if (view == null || !view.isShown() || view.getWidth() <= 0 || view.getHeight() <= 0) {
            return false;
        }
        Rect rect = new Rect();
        if (!view.getGlobalVisibleRect(rect)) {
            return false;
        }
        return (long) rect.width() * rect.height() * 100 >= (long) view.getWidth() * view.getHeight() * minPercent;
    }

    public static Context getViewContext(View view) {
        Context context = view.getContext();
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            Context base = ((ContextWrapper) context).getBaseContext();
            if (base == null) {
                break;
            }
            context = base;
        }
        return context instanceof Activity ? context : view.getContext();
    }
}
