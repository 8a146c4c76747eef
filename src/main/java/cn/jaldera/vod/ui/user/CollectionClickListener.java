/*
 * Opens the collection screen on any click, with no login check and no use of the clicked view.
 */
package cn.jaldera.vod.ui.user;

import android.view.View;

import cn.jaldera.vod.ui.collection.CollectionActivity;

public final class CollectionClickListener implements View.OnClickListener {
    public static final CollectionClickListener INSTANCE = new CollectionClickListener();

    @Override
    public final void onClick(View view) {
        CollectionActivity.Companion.start();
    }
}
