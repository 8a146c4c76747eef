package app.play.panel;

import kotlin.jvm.functions.Function0;

/**
 * Builds SpeedListDialog's list adapter on first use, with the row handler that reports a picked
 * speed to listener.
 */
public final class SelectionCallback implements Function0<SpeedListDialog.SelectionAdapter> {
    public final SpeedListDialog dialog;
    public final OnSpeedItemClickListener listener;

    public SelectionCallback(SpeedListDialog dialog, OnSpeedItemClickListener listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public SpeedListDialog.SelectionAdapter invoke() {
        SpeedListDialog.SelectionAdapter adapter = dialog.new SelectionAdapter(dialog.getPlayList());
        adapter.setOnItemClickListener(new SpeedItemClickHandler(adapter, this));
        return adapter;
    }
}
