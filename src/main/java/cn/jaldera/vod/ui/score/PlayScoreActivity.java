package cn.jaldera.vod.ui.score;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.base.BaseActivity;
import cn.jaldera.vod.bean.PlayScoreBean;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.litepal.LitePal;

/**
 * The local play history, newest first: a tap on an entry opens its video at the episode played.
 * In edit mode a tap selects an entry instead, "select all" selects every entry (and clears them
 * all again), and delete removes the selected entries.
 */
public class PlayScoreActivity extends BaseActivity {
    public final PlayScoreAdapter adapter = new PlayScoreAdapter();
    public boolean selectAll;
    private final HashMap<Integer, View> viewCache = new HashMap<>();
    private boolean changed;

    public static boolean isSelectAll(PlayScoreActivity activity) {
        return activity.selectAll;
    }

    public static void setSelectAll(PlayScoreActivity activity, boolean selectAll) {
        activity.selectAll = selectAll;
    }

    /**
     * Brings the select-all button and the delete count in line with the entries' selection.
     */
    public static void updateSelectState(PlayScoreActivity activity) {
        int selected = activity.selectedCount();
        List<PlayScoreBean> data = activity.adapter.getData();
        activity.selectAll = !data.isEmpty() && selected == data.size();
        TextView select = (TextView) activity.findCachedViewById(R.id.tvSelect);
        select.setText(activity.selectAll ? R.string.history_unselect_all : R.string.history_select_all);
        TextView delete = (TextView) activity.findCachedViewById(R.id.tvDelete);
        delete.setText(activity.getString(R.string.history_delete, selected));
        delete.setEnabled(selected > 0);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_play_score;
    }

    public View findCachedViewById(int id) {
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void initView() {
        ((TextView) findCachedViewById(R.id.tv_title)).setText(R.string.history_title);
        RecyclerView list = (RecyclerView) findCachedViewById(R.id.rvPlayScore);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        new PlayScoreBinder(this).bind(adapter);
    }

    @Override
    public void initListener() {
        findCachedViewById(R.id.rlBack).setOnClickListener(v -> finish());
        findCachedViewById(R.id.tvEdit).setOnClickListener(v -> setEditMode(!adapter.isEditMode()));
        findCachedViewById(R.id.tvSelect).setOnClickListener(v -> {
            boolean select = !selectAll;
            for (PlayScoreBean bean : adapter.getData()) {
                bean.setSelect(select);
            }
            adapter.notifyDataSetChanged();
            updateSelectState(this);
        });
        findCachedViewById(R.id.tvDelete).setOnClickListener(v -> deleteSelected());
    }

    @Override
    public void initData() {
        load();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!adapter.isEditMode()) {
            load();
        }
    }

    private void load() {
        List<PlayScoreBean> list = new ArrayList<>(LitePal.findAll(PlayScoreBean.class));
        Collections.reverse(list);
        for (PlayScoreBean bean : list) {
            bean.setSelect(false);
        }
        adapter.setNewInstance(list);
        findCachedViewById(R.id.tvEmpty).setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        updateSelectState(this);
    }

    public void setEditMode(boolean editMode) {
        adapter.editMode = editMode;
        for (PlayScoreBean bean : adapter.getData()) {
            bean.setSelect(false);
        }
        ((TextView) findCachedViewById(R.id.tvEdit)).setText(editMode ? R.string.history_done : R.string.history_edit);
        findCachedViewById(R.id.ll_edit_bar).setVisibility(editMode ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        updateSelectState(this);
    }

    private int selectedCount() {
        int count = 0;
        for (PlayScoreBean bean : adapter.getData()) {
            if (bean.isSelect()) {
                count++;
            }
        }
        return count;
    }

    private void deleteSelected() {
        List<PlayScoreBean> kept = new ArrayList<>();
        for (PlayScoreBean bean : adapter.getData()) {
            if (bean.isSelect()) {
                bean.delete();
                changed = true;
            } else {
                kept.add(bean);
            }
        }
        adapter.setNewInstance(kept);
        findCachedViewById(R.id.tvEmpty).setVisibility(kept.isEmpty() ? View.VISIBLE : View.GONE);
        setEditMode(false);
    }

    @Override
    public void finish() {
        if (changed) {
            setResult(Activity.RESULT_OK);
        }
        super.finish();
    }

    /**
     * The history rows; in edit mode each shows whether it is selected.
     */
    public static class PlayScoreAdapter extends BaseQuickAdapter<PlayScoreBean, BaseViewHolder> {
        public boolean editMode;

        public PlayScoreAdapter() {
            super(R.layout.item_play_score);
        }

        public boolean isEditMode() {
            return editMode;
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder holder, PlayScoreBean bean) {
            holder.setText(R.id.tvName, bean.getVodName());
            holder.setText(R.id.tvPlayProgress, getContext().getString(R.string.history_progress,
                    bean.getVodSelectedWorks(), Math.round(bean.getPercentage() * 100)));
            holder.setGone(R.id.ivSelect, !editMode);
            holder.<ImageView>getView(R.id.ivSelect).setSelected(bean.isSelect());
            Glide.with(holder.itemView).load(bean.getVodImgUrl()).placeholder(R.drawable.shape_bg_white_icon)
                    .into(holder.<ImageView>getView(R.id.ivImg));
        }
    }

    /**
     * Joins the history rows to this screen: their taps go through PlayScoreItemClickListener.
     */
    public static class PlayScoreBinder {
        public final PlayScoreActivity activity;

        public PlayScoreBinder(PlayScoreActivity activity) {
            this.activity = activity;
        }

        public void bind(PlayScoreAdapter adapter) {
            adapter.setOnItemClickListener(new PlayScoreItemClickListener(adapter, this));
        }
    }
}
