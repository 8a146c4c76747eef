package app.vod.core.recommend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.bean.NewRecommendBean2;
import cn.jaldera.vod.bean.RecommendBean2;
import cn.jaldera.vod.bean.VodBean;
import cn.jaldera.vod.ui.home.HomeFristMoreActivity;
import cn.jaldera.vod.ui.home.Vod;

import app.ui.cards.VodItemBinder;
import app.vod.api.ItemClickListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * The home page's recommendation block: one card per recommendation with PAGE_SIZE of its videos.
 * "Change" shows the card's next PAGE_SIZE videos (round again after the last), "more" opens all
 * of them, and a tap on a video goes to the listener.
 */
public class RecommendBinder extends ItemViewBinder<NewRecommendBean2.DataBean, RecommendBinder.RecommendHolder> {
    public static final int PAGE_SIZE = 6;
    public static final int COLUMNS = 3;

    public ItemClickListener listener;

    public RecommendBinder setListener(ItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public RecommendHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new RecommendHolder(inflater.inflate(R.layout.item_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecommendHolder holder, @NonNull NewRecommendBean2.DataBean data) {
        holder.cards.removeAllViews();
        List<RecommendBean2> list = data.getRecommendList();
        if (list == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(holder.itemView.getContext());
        for (RecommendBean2 bean : list) {
            View card = inflater.inflate(R.layout.item_card, holder.cards, false);
            bindCard(card, bean);
            holder.cards.addView(card);
        }
    }

    private void bindCard(View card, RecommendBean2 bean) {
        List<VodBean> vods = bean.getVodList() == null ? new ArrayList<>() : bean.getVodList();
        ((TextView) card.findViewById(R.id.item_tv_card_title)).setText(bean.getName());
        card.findViewById(R.id.type_icon).setVisibility(View.GONE);
        RecyclerView grid = card.findViewById(R.id.item_rv_card);
        grid.setLayoutManager(new GridLayoutManager(card.getContext(), COLUMNS));
        me.drakeet.multitype.MultiTypeAdapter adapter = new me.drakeet.multitype.MultiTypeAdapter();
        VodItemBinder itemBinder = new VodItemBinder();
        itemBinder.setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, Object item) {
                if (listener != null) {
                    listener.onItemClick(view, item);
                }
            }
        });
        adapter.register(Vod.class, itemBinder);
        grid.setAdapter(adapter);
        adapter.setItems(page(vods, 0));
        View.OnClickListener more = v -> HomeFristMoreActivity.start(new ArrayList<>(vods), bean.getName());
        card.findViewById(R.id.tv_check_more).setOnClickListener(more);
        Button moreButton = card.findViewById(R.id.item_btn_card_more);
        moreButton.setOnClickListener(more);
        Button change = card.findViewById(R.id.item_btn_card_change);
        change.setVisibility(vods.size() > PAGE_SIZE ? View.VISIBLE : View.GONE);
        change.setOnClickListener(v -> showNextPage(adapter, vods));
    }

    /** Shows in a card's grid the PAGE_SIZE videos after those it shows, round again after the last. */
    public static void showNextPage(me.drakeet.multitype.MultiTypeAdapter adapter, List<VodBean> vods) {
        int shown = adapter.getItems().isEmpty() ? -PAGE_SIZE : vods.indexOf(adapter.getItems().get(0));
        adapter.setItems(page(vods, shown + PAGE_SIZE < vods.size() ? shown + PAGE_SIZE : 0));
        adapter.notifyDataSetChanged();
    }

    private static List<VodBean> page(List<VodBean> vods, int start) {
        return new ArrayList<>(vods.subList(start, Math.min(vods.size(), start + PAGE_SIZE)));
    }

    public static class RecommendHolder extends RecyclerView.ViewHolder {
        public final LinearLayout cards;

        public RecommendHolder(@NonNull View itemView) {
            super(itemView);
            cards = itemView.findViewById(R.id.ll_recommend_cards);
        }
    }
}
