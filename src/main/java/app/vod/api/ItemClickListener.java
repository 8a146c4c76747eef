package app.vod.api;

import android.view.View;

/**
 * A tap on an item of a list. Binders report the tapped view and its item through onItemClick;
 * a listener that forwards items onwards (a card holding a grid) overrides forwardEvent instead.
 */
public interface ItemClickListener {
    default void onItemClick(View view, Object item) {
        forwardEvent(view, item);
    }

    default void forwardEvent(View view, Object item) {
    }
}
