package cn.jaldera.vod.ui.play;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Every episode cell of the episode panel takes one column.
 */
public class PlayListSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private final GridLayoutManager manager;

    public PlayListSpanSizeLookup(GridLayoutManager manager) {
        this.manager = manager;
    }

    @Override
    public int getSpanSize(int position) {
        return Math.min(1, manager.getSpanCount());
    }
}
