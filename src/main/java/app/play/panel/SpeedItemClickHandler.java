/*
 * Handles taps in the speed list. Tapping a row other than the current one records its index in
 * the dialog, sends that row's string to the listener, redraws the list so the highlight moves,
 * and closes the dialog. SelectionCallback supplies the shared dialog and listener.
 */
package app.play.panel;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import kotlin.jvm.internal.Intrinsics;

public final class SpeedItemClickHandler implements OnItemClickListener {
    public final SpeedListDialog.SelectionAdapter selectionAdapter;
    public final SelectionCallback selectionCallback;

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Tapping the row that is already selected does nothing and leaves the dialog open.
        if (this.selectionCallback.dialog.getUrlIndex() != position) {
            // The index is stored before notifyDataSetChanged so that convert colours the new row
            // as the selected one.
            this.selectionCallback.dialog.setUrlIndex(position);
            OnSpeedItemClickListener listener = this.selectionCallback.listener;
            Object speed = this.selectionCallback.dialog.getPlayList().get(position);
            // Throws if the list entry at this position is null, so the cast below never receives
            // null.
            Intrinsics.checkExpressionValueIsNotNull(speed, decodeString(0, 18, -25553));
            listener.onSpeedItemClick((String)speed);
            this.selectionAdapter.notifyDataSetChanged();
            // Closes only after the listener and the redraw have run.
            this.selectionCallback.dialog.dismiss();
        }

    }

    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    private static short[] encodedStrings = {-25505, -25533, -25522, -25514, -25501, -25530, -25508, -25509, -25484, -25505, -25536, -25508, -25530, -25509, -25530, -25536, -25535, -25486};

    /**
     * Both collaborators are fixed at construction; the handler reads the dialog and listener
     * through selectionCallback on every tap.
     */
    public SpeedItemClickHandler(SpeedListDialog.SelectionAdapter selectionAdapter, SelectionCallback selectionCallback) {
        this.selectionAdapter = selectionAdapter;
        this.selectionCallback = selectionCallback;
    }
}
