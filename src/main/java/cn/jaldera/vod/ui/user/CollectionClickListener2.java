/*
 * Opens the collection screen on every click; there is no login check and the view argument is
 * ignored.
 */
package cn.jaldera.vod.ui.user;

import android.view.View;

import cn.jaldera.vod.ui.collection.CollectionActivity;

public final class CollectionClickListener2 implements View.OnClickListener {
    public static final CollectionClickListener2 INSTANCE = new CollectionClickListener2();

    @Override
    public final void onClick(View view) {
        CollectionActivity.Companion.start();
    }
}
