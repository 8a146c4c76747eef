/*
 * Binds one recommendation section to a card with a title, optional "more", "check more" and
 * "change" controls, an optional type icon, and a nested grid of video items. The holder builds
 * the nested grid once when it is created, using a column count read from ConfigManager. Binding
 * then reads the type-icon flag from the same config, wires the controls, and hands the section's
 * video list to the holder. Card-level clicks and the nested item binder's events all reach one
 * CardListener: the nested binder calls back into forwardEvent, which passes the event on.
 */
package app.ui.cards;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import cn.jaldera.vod.R;
import cn.jaldera.vod.bean.RecommendBean2;
import cn.jaldera.vod.bean.VodBean;
import cn.jaldera.vod.ui.home.Vod;

import app.vod.api.ItemClickListener;
import app.util2.ConfigManager;
import app.ui.decoration.GridSpacingDecoration;

import java.util.List;
import java.util.Objects;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 卡片列表布局绑定器
 */

public class CardBinder extends ItemViewBinder<RecommendBean2, CardBinder.CardViewHolder> implements ItemClickListener {

    /**
     * Receives every card click and forwarded item event; while it is null, those clicks and
     * events are dropped.
     */
    public CardListener listener;
    /**
     * The two button flags are copied into each holder at creation, so changing them later affects
     * only holders created afterwards.
     */
    public boolean showMoreButton;
    public boolean showChangeButton;
    /**
     * When true, bindItems shows at most six items per card.
     */
    public boolean limitItems;

    /**
     * Leaves limitItems false, so every item in a section is shown.
     */
    public CardBinder(boolean showMoreButton, boolean showChangeButton) {
        this.showMoreButton = showMoreButton;
        this.showChangeButton = showChangeButton;
    }

    public CardBinder(boolean showMoreButton, boolean showChangeButton, boolean limitItems) {
        this.showMoreButton = showMoreButton;
        this.showChangeButton = showChangeButton;
        this.limitItems = limitItems;
    }

    /**
     * Static accessor the anonymous click handlers use to reach the current listener at click time
     * rather than at bind time.
     */
    public static CardListener getListener(CardBinder binder) {
        return binder.listener;
    }

    /**
     * Returns this so the listener can be set in the same expression that registers the binder.
     */
    public CardBinder setListener(CardListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void forwardEvent(View view, Object obj) {
        if (listener != null) {
            listener.onEvent(view, obj);
        }
    }

    @NonNull
    @Override
    public CardViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Inflated without attaching to parent, as RecyclerView adds the view itself.
        return new CardViewHolder(inflater.inflate(R.layout.item_card, parent, false), showMoreButton, showChangeButton);
    }

    @Override
    public void onBindViewHolder(@NonNull CardViewHolder holder, @NonNull RecommendBean2 bean) {
        // Check-more and more both call onVodsSelected with the full section list, not the
        // six-item slice, plus the section name; v.getTag() + "" turns a null tag into the text
        // "null".
        if (CardViewHolder.getCheckMoreView(holder) != null) {
            CardViewHolder.getCheckMoreView(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(CardBinder.this) != null) {
                        String name = bean.getName();
                        getListener(CardBinder.this).onVodsSelected(v, v.getTag() + "", bean.getVodList(), name);
                    }
                }
            });
            CardViewHolder.getCheckMoreView(holder).setTag(bean.getName());
        }

        CardViewHolder.getCheckMoreView(holder).setTag(bean.getName());

        // moreButton is non-null only when the holder was built with showMoreButton true.
        if (CardViewHolder.getMoreButton(holder) != null) {
            CardViewHolder.getMoreButton(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(CardBinder.this) != null) {
                        String name = bean.getName();
                        getListener(CardBinder.this).onVodsSelected(v, v.getTag() + "", bean.getVodList(), name);
                    }
                }
            });
            CardViewHolder.getMoreButton(holder).setTag(bean.getName());
        }
        // The holder looks up the change button only when showChangeButton is true.
        if (CardViewHolder.getChangeButton(holder) != null) {
            // onChange receives the whole RecommendBean2, stored as the button's tag below.
            CardViewHolder.getChangeButton(holder).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getListener(CardBinder.this) != null) {
                        getListener(CardBinder.this).onChange(v, v.getTag());
                    }
                }
            });
            CardViewHolder.getChangeButton(holder).setTag(bean);
        }

        if (CardViewHolder.getListener(holder) != null)
            CardViewHolder.getListener(holder).setItemClickListener(this);
        // Re-registering on every bind is harmless because it always points at this same binder.
        if (CardViewHolder.getItemBinder(holder) != null)
            CardViewHolder.getItemBinder(holder).setItemClickListener(this);
        CardViewHolder.getTitleView(holder).setText(bean.getName());
        // 按配置决定是否显示类型图标
        String mark = Objects.requireNonNull(ConfigManager.Companion.getInstance().getConfig("")).getTypeIconFlag();
        // Logs the flag under a fixed tag.
        Log.d(decodeString(18, 34, 7835), decodeString(0, 18, 869) + mark);
        // A null flag, an empty flag or one fixed value hides the icon; anything else shows it and
        // loads the bean's icon URL. Both branches set visibility explicitly because holders are
        // recycled across sections.
        if (mark == null || mark.equals(decodeString(34, 35, 9658)) || mark.equals("")) {
            CardViewHolder.getTypeIcon(holder).setVisibility(View.GONE);
        } else {
            CardViewHolder.getTypeIcon(holder).setVisibility(View.VISIBLE);
            com.bumptech.glide.Glide.with(holder.itemView.getContext()).load(bean.getIconUrl()).into(
                    CardViewHolder.getTypeIcon(holder)
            );
        }
        // Passes limitItems through so the holder decides how many items to show.
        CardViewHolder.updateItems(holder, bean.getVodList(), limitItems);
    }

    /**
     * Each string decodeString returns is a slice of this table, XORed with a per-call key.
     */
    private static short[] encodedStrings = {778, 779, 807, 780, 779, 769, 819, 780, 768, 786, 813, 778, 777, 769, 768, 791, 863, 837, 7923, 7924, 7926, 7934, 7876, 7912, 7926, 7930, 7927, 7927, 7876, 7922, 7928, 7924, 7925, 7912, 9610};

    /**
     * Builds end - start characters, each being encodedStrings[start + i] ^ key cast to char; for
     * example, start 0 and end 18 gives an 18-character string from the first 18 entries.
     */
    private static String decodeString(int start, int end, int key) {
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) result[i] = (char) (encodedStrings[start + i] ^ key);
        return new String(result);
    }


    /**
     * onVodsSelected serves the more and check-more controls, onChange the change button, and
     * onEvent the nested item clicks forwarded by forwardEvent.
     */
    public interface CardListener {
        void onVodsSelected(View itemView, Object tag, List<VodBean> vodBeans, String moreName);

        void onChange(View itemView, Object tag);

        void onEvent(View itemView, Object object);
    }

    /**
     * Builds the nested grid, its adapter and its item binder once per holder; later binds only
     * swap the item list.
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        public final RecyclerView recyclerView;
        public MultiTypeAdapter adapter;
        public CardAdapterListener listener;
        public VodItemBinder itemBinder;
        @NonNull
        public final TextView titleView;
        public final Button changeButton;
        public final Button moreButton;
        public TextView checkMoreView;
        public ImageView typeIcon;

        /**
         * The more button is only looked up when showMoreButton is true, and the change button only
         * when showChangeButton is true; otherwise they are null.
         */
        public CardViewHolder(@NonNull View view, boolean showMoreButton, boolean showChangeButton) {
            super(view);
            checkMoreView = view.findViewById(R.id.tv_check_more);
            // The check-more view is shown only together with the more button, while the change
            // button is looked up from its own flag in both branches.
            if (showMoreButton) {
                checkMoreView.setVisibility(View.VISIBLE);
                moreButton = view.findViewById(R.id.item_btn_card_more);
                changeButton = showChangeButton ? (Button) view.findViewById(R.id.item_btn_card_change) : null;
            } else {
                checkMoreView.setVisibility(View.GONE);
                moreButton = null;
                changeButton = showChangeButton ? (Button) view.findViewById(R.id.item_btn_card_change) : null;
            }
            titleView = view.findViewById(R.id.item_tv_card_title);
            recyclerView = view.findViewById(R.id.item_rv_card);
            // 添加类型图标
            typeIcon = view.findViewById(R.id.type_icon);
            // 读取列数配置，缺失时退出应用
            String column = Objects.requireNonNull(ConfigManager.Companion.getInstance().getConfig("")).getColumnCount();
            // A present value that is not equal to one fixed string is replaced with another fixed
            // string, so only those two strings ever reach Integer.parseInt.
            if (column != null) {
                if (!column.equals(decodeString(0, 1, 7923))) column = decodeString(1, 2, 306);
            } else  System.exit(0);
            GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), Integer.parseInt(column), RecyclerView.VERTICAL, false);
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            // Added here rather than in bind so the spacing decoration is not stacked again each
            // time the holder is reused.
            recyclerView.addItemDecoration(new GridSpacingDecoration(0, view.getContext()));
            recyclerView.setLayoutManager(layoutManager);
            // One adapter and one VodItemBinder per holder, reused by every later bindItems call.
            adapter = new MultiTypeAdapter();
            itemBinder = new VodItemBinder();
            adapter.register(Vod.class, itemBinder);
            recyclerView.setAdapter(adapter);
        }
        /**
         * Inside this class, decodeString resolves to the nested method below, so the holder's
         * calls read this table, not the outer one.
         */
        private static short[] encodedStrings = {7873, 257};
        private static String decodeString(int start, int end, int key) {
            char[] result = new char[end - start];
            for (int i = 0; i < end - start; i++) result[i] = (char) (encodedStrings[start + i] ^ key);
            return new String(result);
        }

        /**
         * Static accessors through which CardBinder reads the holder's views and binders.
         */
        public static TextView getCheckMoreView(CardViewHolder holder) {
            return holder.checkMoreView;
        }

        public static Button getMoreButton(CardViewHolder holder) {
            return holder.moreButton;
        }

        public static Button getChangeButton(CardViewHolder holder) {
            return holder.changeButton;
        }

        public static CardAdapterListener getListener(CardViewHolder holder) {
            return holder.listener;
        }

        public static VodItemBinder getItemBinder(CardViewHolder holder) {
            return holder.itemBinder;
        }

        public static TextView getTitleView(CardViewHolder holder) {
            return holder.titleView;
        }

        public static Class getItemClass(int position, Vod v) {
            if (position == 0) {
                return CardAdapterListener.class;
            }
            return VodItemBinder.class;
        }

        public static ImageView getTypeIcon(CardViewHolder holder) {
            return holder.typeIcon;
        }


        /**
         * 更新列表数据
         */
        private void bindItems(List<VodBean> vodBeans, boolean limitItems) {
            // A null list returns without touching the adapter, so the recycled holder keeps the
            // items it showed before.
            if (vodBeans == null) {
                return;
            }
            List<VodBean> displayItems = vodBeans;
            // Ten items show the first six, four items show all four; subList returns a view
            // backed by the original list.
            if (limitItems && vodBeans.size() > 6) {
                displayItems = vodBeans.subList(0, 6);
            }
            adapter.setItems(displayItems);
            // A full refresh, since the whole list may differ from the section previously bound to
            // this holder.
            adapter.notifyDataSetChanged();
        }

        public static void updateItems(CardViewHolder holder, List<VodBean> vodBeans, boolean limitItems) {
            holder.bindItems(vodBeans, limitItems);
        }
    }
}
