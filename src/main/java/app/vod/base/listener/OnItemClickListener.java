package app.vod.base.listener;

import android.view.View;

/**
 * A tap on the item at position of a list.
 */
public interface OnItemClickListener {
    void onItemClick(View view, Object item, int position);
}
