/*
 * Fills a playback info card from a VodBean: title, hit count, score, type name, latest text and
 * one tab per play source. A horizontal list first shows the first source's URLs, and tapping a
 * tab swaps the list to that tab's URLs. A tap on the intro view goes to the listener only when
 * one is set. setListener returns the binder so calls can be chained.
 */
package app.play.panel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.bean.PlayFromBean;
import cn.jaldera.vod.bean.PlayerInfoBean;
import cn.jaldera.vod.bean.UrlBean;
import cn.jaldera.vod.bean.VodBean;

import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class VodPlayInfoBinder extends ItemViewBinder<VodBean, VodPlayInfoBinder.PlayInfoViewHolder> {
    public OnPlaySourceClickListener listener;

    /**
     * Returns this so the binder can be set up and registered in one expression.
     */
    public VodPlayInfoBinder setListener(OnPlaySourceClickListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onBindViewHolder(@NonNull PlayInfoViewHolder holder, @NonNull VodBean item) {
        holder.titleView.setText(item.getVodName());
        // A null listener makes the tap a no-op; the field is read at tap time, so a listener set
        // later still receives taps.
        holder.introView.setOnClickListener((v) -> {
            if (VodPlayInfoBinder.this.listener != null) {
                VodPlayInfoBinder.this.listener.onSourceClick(v);
            }

        });
        // The hit count is placed between a three-char prefix and a one-char suffix from the
        // static table.
        holder.hitsView.setText(decodeString(0, 3, 4894) + item.getVodHits() + decodeString(3, 4, 4557));
        holder.scoreView.setText(item.getVodScore() + decodeString(4, 5, 7941));
        holder.sourceCountView.setText(item.getType().getTypeName());
        holder.latestView.setText(item.getLatest());
        List<PlayFromBean> playFroms = item.getPlayFromList();
        LinearLayoutManager manager = new LinearLayoutManager(holder.itemView.getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.latestList.setLayoutManager(manager);
        // A new adapter on every bind means a recycled holder never shows another item's sources.
        VodPlayInfoBinder.PlaySourceAdapter adapter = new VodPlayInfoBinder.PlaySourceAdapter();
        holder.latestList.setAdapter(adapter);
        // Holders are reused, so old tabs must be removed; otherwise each bind would add its tabs
        // after those of earlier items.
        holder.sourceTabs.removeAllTabs();
        String defaultTitle = decodeString(5, 7, 1935);
        // A null or empty source list gives a single tab with the default title and an empty list.
        if (playFroms != null && playFroms.size() != 0) {

            for(int i = 0; i < playFroms.size(); ++i) {
                PlayFromBean fromBean = playFroms.get(i);
                PlayerInfoBean playerInfo = fromBean.getPlayerInfo();
                List<UrlBean> urls = fromBean.getUrls();
                String key = playerInfo.getTitle();
                // A source with an empty or null title falls back to the default title, so every
                // tab gets text.
                if (StringUtils.isEmpty(key)) {
                    key = defaultTitle;
                }

                // Only the first source fills the list at first; the other sources load only when
                // their tab is tapped.
                if (i == 0) {
                    adapter.addData(urls);
                }

                TabLayout.Tab tab = holder.sourceTabs.newTab().setText(key);
                holder.sourceTabs.addTab(tab);
                // Each listener captures that iteration's urls, so a tap on tab i shows source i's
                // URLs in place of the current ones.
                tab.view.setOnClickListener((v) -> adapter.setNewData(urls));
            }
        } else {
            TabLayout.Tab tab = holder.sourceTabs.newTab();
            tab.setText(defaultTitle);
            holder.sourceTabs.addTab(tab);
        }

    }

    @Override
    @NonNull
    public PlayInfoViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated against the parent without attaching, so the item's layout params apply and
        // RecyclerView does the attaching.
        return new PlayInfoViewHolder(inflater.inflate(R.layout.item_playinfo, parent, false));
    }

    /**
     * XORs each entry of the static table below with the key; for example (5, 7) yields the
     * two-char default tab title.
     */
    private static String decodeString(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int index = 0; index < end - start; index++) {
            chars[index] = (char) (encodedStrings[start + index] ^ key);
        }
        return new String(chars);
    }

    private static short[] encodedStrings = {30643, 30240, 4926, 31468, 19715, -26281, -29653};

    public static class PlaySourceAdapter extends BaseQuickAdapter<UrlBean, BaseViewHolder> {

        public PlaySourceAdapter() {
            super(R.layout.item_video_source);
        }

        @Override
        public void convert(@NonNull BaseViewHolder helper, UrlBean item) {
            // String.replace removes every occurrence of both single-char strings from the name,
            // not only the first one.
            String title = item.getName().replace(decodeString(0, 1, 1017), "").replace(decodeString(1, 2, 3144), "");

            helper.setText(R.id.tv, title);
            // Registers the text view for child clicks, so taps on it go to the adapter's child
            // click listener.
            addChildClickViewIds(R.id.tv);
        }

        private static String decodeString(int start, int end, int key) {
            char[] chars = new char[end - start];
            for (int index = 0; index < end - start; index++) {
                chars[index] = (char) (encodedStrings[start + index] ^ key);
            }
            return new String(chars);
        }

        private static short[] encodedStrings = {30933, -25970};
    }

    /**
     * Looks up all eight views once, when the holder is created; bind only sets their content.
     */
    public static class PlayInfoViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleView;
        public final TextView introView;
        public final TextView hitsView;
        public final TextView scoreView;
        public final TextView latestView;
        public final TextView sourceCountView;
        public final TabLayout sourceTabs;
        public final RecyclerView latestList;

        public PlayInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            this.titleView = (TextView)itemView.findViewById(R.id.item_tv_playinfo_title);
            this.introView = (TextView)itemView.findViewById(R.id.item_tv_playinfo_intro);
            this.hitsView = (TextView)itemView.findViewById(R.id.item_tv_playinfo_hits);
            this.scoreView = (TextView)itemView.findViewById(R.id.item_tv_playinfo_score);
            this.latestView = (TextView)itemView.findViewById(R.id.tvLastest);
            this.sourceCountView = (TextView)itemView.findViewById(R.id.item_svv_playinfo);
            this.sourceTabs = (TabLayout)itemView.findViewById(R.id.tlPlaySource);
            this.latestList = (RecyclerView)itemView.findViewById(R.id.rvLastest);
        }
    }

    public interface OnPlaySourceClickListener {
        void onSourceClick(View view);
    }
}
