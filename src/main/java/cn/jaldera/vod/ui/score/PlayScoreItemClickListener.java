/*
 * Handles taps on rows of a play-score list, with two behaviours depending on whether the adapter
 * is in edit mode. In edit mode the tapped bean's selection flag is flipped, the bean is written
 * back into the adapter data, its row is redrawn, and the activity recomputes its selection state.
 * Outside edit mode the bean is stored in the ConfigManager singleton and PlayActivity is started
 * with its vod id. The label text and check messages come from the decode helper.
 */
package cn.jaldera.vod.ui.score;

import android.view.View;
import android.widget.TextView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.bean.PlayScoreBean;
import cn.jaldera.vod.ui.play.PlayActivity;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.util2.ConfigManager;

import kotlin.jvm.internal.Intrinsics;

public final class PlayScoreItemClickListener implements OnItemClickListener {
    /**
     * Used to check edit mode and to redraw the changed row.
     */
    public final PlayScoreActivity.PlayScoreAdapter playScoreAdapter;
    /**
     * Its activity owns the select-all flag, the cached tvSelect view and the selection-state
     * update.
     */
    public final PlayScoreActivity.PlayScoreBinder binder;

    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Object item = adapter.getItem(position);
        // A null item at this position makes the tap do nothing.
        if (item == null) {
            return;
        }
        // The cast assumes every adapter item is a PlayScoreBean; any other type throws
        // ClassCastException.
        PlayScoreBean bean = (PlayScoreBean) item;
        if (playScoreAdapter.isEditMode()) {
            bean.setSelect(!bean.isSelect());
            // Deselecting one item clears the "select all" state
            if (PlayScoreActivity.isSelectAll(binder.activity) && !bean.isSelect()) {
                PlayScoreActivity.setSelectAll(binder.activity, false);
                TextView tvSelect = (TextView) binder.activity.findCachedViewById(R.id.tvSelect);
                Intrinsics.checkExpressionValueIsNotNull(tvSelect, decode(0, 8, -21692));
                tvSelect.setText(decode(8, 10, -22358));
            }
            Intrinsics.checkExpressionValueIsNotNull(adapter, decode(10, 17, -21153));
            // Puts the toggled bean at its position before notifyItemChanged redraws that row.
            adapter.getData().set(position, bean);
            playScoreAdapter.notifyItemChanged(position);
            // Runs after the data and row update so the activity reads the new flag.
            PlayScoreActivity.updateSelectState(binder.activity);
        } else {
            ConfigManager.Companion.getInstance().setPlayScoreBean(bean);
            PlayActivity.start(bean.getVodId());
        }
    }

    /**
     * Strings are contiguous slices of this table; the shown calls read indices 0–8, 8–10 and
     * 10–17, each with its own key.
     */
    private static short[] encodedStrings = new short[]{-21712, -21710, -21737, -21727, -21720, -21727, -21721, -21712, -1598, 14499, -21186, -21189, -21186, -21201, -21205, -21190, -21203, -29202, -29195, -29204, -29204, -29280, -29213, -29215, -29202, -29202, -29201, -29196, -29280, -29214, -29211, -29280, -29213, -29215, -29197, -29196, -29280, -29196, -29201, -29280, -29202, -29201, -29202, -29267, -29202, -29195, -29204, -29204, -29280, -29196, -29191, -29200, -29211, -29280, -29213, -29202, -29266, -29204, -29194, -29212, -29201, -29195, -29266, -29194, -29201, -29212, -29266, -29214, -29211, -29215, -29202, -29266, -29232, -29204, -29215, -29191, -29229, -29213, -29201, -29198, -29211, -29246, -29211, -29215, -29202};

    // XOR-decodes the slice [start, end) of the encoded table with the given key
    private static String decode(int start, int end, int key) {
        // The result length is end minus start, so decode(8, 10, key) yields two chars; end below
        // start throws NegativeArraySizeException.
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    public PlayScoreItemClickListener(PlayScoreActivity.PlayScoreAdapter playScoreAdapter, PlayScoreActivity.PlayScoreBinder binder) {
        this.playScoreAdapter = playScoreAdapter;
        this.binder = binder;
    }
}
