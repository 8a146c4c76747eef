package com.kwad.horizontal.widget;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list's divider drawn with a drawable below each item (orientation 1: a vertical list), and
 * optionally above the first and below the last.
 */
public class DrawableItemDecoration extends RecyclerView.ItemDecoration {
    private final int orientation;
    private final boolean showFirst;
    private final boolean showLast;
    private Drawable drawable;

    public DrawableItemDecoration(int orientation, boolean showFirst, boolean showLast) {
        this.orientation = orientation;
        this.showFirst = showFirst;
        this.showLast = showLast;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    private int size() {
        return drawable == null ? 0 : orientation == 1 ? drawable.getIntrinsicHeight() : drawable.getIntrinsicWidth();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        boolean last = position == state.getItemCount() - 1;
        int before = position == 0 && showFirst ? size() : 0;
        int after = !last || showLast ? size() : 0;
        if (orientation == 1) {
            outRect.set(0, before, 0, after);
        } else {
            outRect.set(before, 0, after, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (drawable == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 1) {
                drawable.setBounds(child.getLeft(), child.getBottom(), child.getRight(), child.getBottom() + size());
            } else {
                drawable.setBounds(child.getRight(), child.getTop(), child.getRight() + size(), child.getBottom());
            }
            drawable.draw(canvas);
        }
    }
}
