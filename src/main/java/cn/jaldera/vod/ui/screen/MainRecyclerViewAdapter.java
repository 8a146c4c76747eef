/*
 * Drives a list with one header row followed by one card per video. The header is a single
 * FrameLayout created in the constructor. setSources fills it with four horizontal category
 * strips, each with its own source, adapter, binder and centering layout manager, and tapping a
 * chip selects it in its source, scrolls toward it and redraws that strip. setVodList supplies the
 * card data. Position 0 is always the header, and position p maps to vodList index p - 1. The
 * nested GridLayoutManager makes the header span the full grid width.
 */
package cn.jaldera.vod.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.vod.api.ItemClickListener;
import app.vod.base.listener.OnItemClickListener;
import app.vod.base.ui.category.Category;
import app.vod.base.ui.category.CategoryBinder;
import app.vod.base.ui.category.CategorySource;

import cn.jaldera.vod.R;
import cn.jaldera.vod.bean.VodBean;
import cn.jaldera.vod.card.CenterLayoutManager;
import cn.jaldera.vod.ui.home.Vod;
import cn.jaldera.vod.ui.play.PlayActivity;

import com.blankj.utilcode.util.ColorUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterInside;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.drakeet.multitype.MultiTypeAdapter;

import org.litepal.LitePalApplication;

/**
 * Also acts as the click listener for every card's itemView, reading the item back from a view
 * tag.
 */
public class MainRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    /**
     * Character codes read by decode, XORed with a per-call key.
     */
    private static short[] STRINGS = {-19127, -24819};
    public Activity activity;
    public RecyclerView parentRecyclerView;

    /**
     * The one shared view for position 0. Its content is replaced each time setSources runs.
     */
    public FrameLayout headerContainer;

    /**
     * Binders for the four strips, in the same order as the sources and recycler views below; each
     * binder is given its matching source.
     */
    public CategoryBinder firstClickListener;
    public CategoryBinder secondClickListener;
    public CategoryBinder thirdClickListener;
    public CategoryBinder fourthClickListener;

    public MultiTypeAdapter firstAdapter;
    public MultiTypeAdapter secondAdapter;
    public MultiTypeAdapter thirdAdapter;
    public MultiTypeAdapter fourthAdapter;

    /**
     * Each source holds a category list and its current selection. The strip click handlers and
     * refreshAdapters read and change the selection.
     */
    public CategorySource firstSource;
    public CategorySource secondSource;
    public CategorySource thirdSource;
    public CategorySource fourthSource;
    
    
    /**
     * These managers, adapters and recycler views stay null until setSources runs, so
     * refreshAdapters must not be called before it.
     */
    public CenterLayoutManager firstLayoutManager;
    public CenterLayoutManager secondLayoutManager;
    public CenterLayoutManager thirdLayoutManager;
    public CenterLayoutManager fourthLayoutManager;
    public RecyclerView firstRecyclerView;
    public RecyclerView secondRecyclerView;
    public RecyclerView thirdRecyclerView;
    public RecyclerView fourthRecyclerView;
    
    /**
     * When true, cards show the placeholder drawable instead of loading the poster image.
     */
    public boolean skipImage = false;


    /**
     * Grid width in spans. The header takes all 3 spans, and each card takes 1.
     */
    public static final int SPAN_COUNT = 3;

    public static final int VIEW_TYPE_HEADER = 0;
    public static final int VIEW_TYPE_CHILD = 1;


    /**
     * Has the same value as VIEW_TYPE_CHILD. getItemViewType returns only the header and child
     * constants.
     */
    public static final int VIEW_TYPE_CARD = 1;

    /**
     * 视频数据集合
     */
    public List<VodBean> vodList;

    public ItemClickListener listener;

    /**
     * Builds the header container immediately, so setSources can fill it at any later time.
     */
    public MainRecyclerViewAdapter(Activity activity, RecyclerView recyclerView) {
        this.activity = activity;
        this.parentRecyclerView = recyclerView;
        initHeader();
    }

    /**
     * Width matches the parent and height wraps the inflated strips.
     */
    private void initHeader() {

        headerContainer = new FrameLayout(activity);

        ViewGroup.LayoutParams lp1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerContainer.setLayoutParams(lp1);
    }

    /**
     * Stores the four sources, then rebuilds the header from layout_four_rv. Each strip gets a
     * horizontal CenterLayoutManager, a MultiTypeAdapter with a CategoryBinder for Category items,
     * and that source's category list. Every call inflates a new header, replacing the old one in
     * headerContainer.
     */
    public void setSources(CategorySource firstSource, CategorySource secondSource, CategorySource thirdSource, CategorySource fourthSource) {
        this.firstSource = firstSource;
        this.secondSource = secondSource;
        this.thirdSource = thirdSource;
        this.fourthSource = fourthSource;

        // Never true after construction, because the constructor calls initHeader first.
        if (headerContainer == null) return;
        headerContainer.removeAllViews();
        // Each strip is wired in the same order: layout manager, binder with source and click
        // handler, register, items, then adapter.
        View header = LayoutInflater.from(LitePalApplication.getContext()).inflate(R.layout.layout_four_rv, null);
        firstRecyclerView = header.findViewById(R.id.rv_1);
        secondRecyclerView = header.findViewById(R.id.rv_2);
        thirdRecyclerView = header.findViewById(R.id.rv_3);
        fourthRecyclerView = header.findViewById(R.id.rv_4);

        firstLayoutManager = new CenterLayoutManager(LitePalApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
        secondLayoutManager = new CenterLayoutManager(LitePalApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
        thirdLayoutManager = new CenterLayoutManager(LitePalApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);
        fourthLayoutManager = new CenterLayoutManager(LitePalApplication.getContext(), LinearLayoutManager.HORIZONTAL, false);

        firstRecyclerView.setLayoutManager(firstLayoutManager);
        secondRecyclerView.setLayoutManager(secondLayoutManager);
        thirdRecyclerView.setLayoutManager(thirdLayoutManager);
        fourthRecyclerView.setLayoutManager(fourthLayoutManager);

        firstAdapter = new MultiTypeAdapter();
        (firstClickListener = new CategoryBinder()).setSource(firstSource);
        firstClickListener.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {

                // The click position indexes straight into the source's category list, so the list
                // shown must be the same list the source holds.
                firstSource.setSelected((Category) firstSource.getCategories().get(position));

                // Scrolls the first strip toward the tapped chip, then redraws every chip so the
                // binder can show the new selection.
                firstLayoutManager.smoothScrollToPosition(firstRecyclerView, new RecyclerView.State(), position);
                firstAdapter.notifyDataSetChanged();
            }
        });
        firstAdapter.register(Category.class, firstClickListener);

        firstAdapter.setItems(firstSource.getCategories());
        firstRecyclerView.setNestedScrollingEnabled(false);
        firstRecyclerView.setAdapter(firstAdapter);

        secondAdapter = new MultiTypeAdapter();
        (secondClickListener = new CategoryBinder()).setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {

                // This strip scrolls to the source's selected position after setSelected, rather
                // than to the raw click position used by the other three strips.
                secondSource.setSelected((Category) secondSource.getCategories().get(position));

                secondLayoutManager.smoothScrollToPosition(secondRecyclerView, new RecyclerView.State(), secondSource.getSelectedPosition());
                secondAdapter.notifyDataSetChanged();
            }
        });
        secondClickListener.setSource(secondSource);
        secondAdapter.register(Category.class, secondClickListener);


        secondAdapter.setItems(secondSource.getCategories());
        secondRecyclerView.setNestedScrollingEnabled(false);
        secondRecyclerView.setAdapter(secondAdapter);

        thirdAdapter = new MultiTypeAdapter();
        // Built in a local variable and stored in thirdClickListener afterwards. The end state
        // matches the other strips.
        CategoryBinder clickListener = new CategoryBinder();
        clickListener.setSource(thirdSource);
        clickListener.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {

                thirdSource.setSelected((Category) thirdSource.getCategories().get(position));

                thirdLayoutManager.smoothScrollToPosition(thirdRecyclerView, new RecyclerView.State(), position);
                thirdAdapter.notifyDataSetChanged();
            }
        });

        thirdClickListener = clickListener;
        thirdAdapter.register(Category.class, clickListener);
        thirdAdapter.setItems(thirdSource.getCategories());
        thirdRecyclerView.setNestedScrollingEnabled(false);
        thirdRecyclerView.setAdapter(thirdAdapter);


        fourthAdapter = new MultiTypeAdapter();
        (fourthClickListener = new CategoryBinder()).setSource(fourthSource);
        fourthClickListener.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, Object o, int position) {

                fourthSource.setSelected((Category) fourthSource.getCategories().get(position));

                fourthLayoutManager.smoothScrollToPosition(fourthRecyclerView, new RecyclerView.State(), position);
                fourthAdapter.notifyDataSetChanged();
            }
        });
        fourthAdapter.register(Category.class, fourthClickListener);
        fourthAdapter.setItems(fourthSource.getCategories());
        fourthRecyclerView.setNestedScrollingEnabled(false);
        fourthRecyclerView.setAdapter(fourthAdapter);


        // Brings each strip to its source's current selection. For example, if
        // fourthSource.getSelectedPosition() returns 5, the fourth strip scrolls toward chip 5.
        firstLayoutManager.smoothScrollToPosition(firstRecyclerView, new RecyclerView.State(), firstSource.getSelectedPosition());
        secondLayoutManager.smoothScrollToPosition(secondRecyclerView, new RecyclerView.State(), secondSource.getSelectedPosition());
        thirdLayoutManager.smoothScrollToPosition(thirdRecyclerView, new RecyclerView.State(), thirdSource.getSelectedPosition());
        fourthLayoutManager.smoothScrollToPosition(fourthRecyclerView, new RecyclerView.State(), fourthSource.getSelectedPosition());

        // Redraws all four strips, so each chip reflects the selected state held in its source.
        firstAdapter.notifyDataSetChanged();
        secondAdapter.notifyDataSetChanged();
        thirdAdapter.notifyDataSetChanged();
        fourthAdapter.notifyDataSetChanged();

        // The new header becomes visible through the header holder, which wraps headerContainer
        // itself.
        headerContainer.addView(header);
    }

    public void setSkipImage(boolean skipImage) {
        this.skipImage = skipImage;
    }

    @Override
    public int getItemCount() {
        // A null list still yields 1 row for the header.
        if (vodList == null) {
            return 1;
        }
        // One extra row for the header. For example, 10 videos give 11 rows.
        return vodList.size() + 1;
    }

    /**
     * Re-syncs every strip with its source after selections change elsewhere: it scrolls each
     * strip to its selected position, then redraws it.
     */
    public void refreshAdapters() {
        firstLayoutManager.smoothScrollToPosition(firstRecyclerView, new RecyclerView.State(), firstSource.getSelectedPosition());
        firstAdapter.notifyDataSetChanged();
        secondLayoutManager.smoothScrollToPosition(secondRecyclerView, new RecyclerView.State(), secondSource.getSelectedPosition());

        secondAdapter.notifyDataSetChanged();
        thirdLayoutManager.smoothScrollToPosition(thirdRecyclerView, new RecyclerView.State(), thirdSource.getSelectedPosition());
        thirdAdapter.notifyDataSetChanged();
        fourthLayoutManager.smoothScrollToPosition(fourthRecyclerView, new RecyclerView.State(), fourthSource.getSelectedPosition());
        fourthAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The header needs no binding, because setSources already built its content inside
        // headerContainer.
        if (position == 0) {
            /**
             * 头部视图
             */

        } else {
            // Every other position uses a child holder, and its video is vodList.get(position -
            // 1). For example, position 3 shows vodList index 2.
            ChildViewHolder childViewHolder = (ChildViewHolder) holder;
            /**
             * cardChild
             */
            VodBean vod = vodList.get(position - 1);

            // Stores the video on the item view, so the shared onClick can read it back later.
            childViewHolder.itemView.setTag(R.id.itemData, vod);
            childViewHolder.itemView.setOnClickListener(this);

            ChildViewHolder.getTitle(childViewHolder).setText(vod.getVodName());

            // The blurb is hidden (GONE, taking no space) when it is null or empty. Otherwise it
            // is shown with the text.
            if(vod.getVodBlurb() != null && !vod.getVodBlurb().isEmpty())
            {

                ChildViewHolder.getBlurb(childViewHolder).setVisibility(View.VISIBLE);
                ChildViewHolder.getBlurb(childViewHolder).setText(vod.getVodBlurb());

            }
            else
            {
                ChildViewHolder.getBlurb(childViewHolder).setVisibility(View.GONE);

            }

            // Compares the category's type name with a decoded 2-character string. A match shows
            // the highlighted up-title in fake bold; otherwise the plain up-title is shown
            // unbolded. Both cases use white text.
            if( vod.getType().getTypeName().equals( decode(0, 2,  -16260)) )
            {
                ChildViewHolder.getUpTitle(childViewHolder).getPaint().setFakeBoldText(true);

                ChildViewHolder.getUpTitle(childViewHolder).setText(vod.getUpTitleHighlight());

                ChildViewHolder.getUpTitle(childViewHolder).setTextColor(ColorUtils.getColor(R.color.white));

            }
            else
            {
                ChildViewHolder.getUpTitle(childViewHolder).getPaint().setFakeBoldText(false);

                ChildViewHolder.getUpTitle(childViewHolder).setTextColor(ColorUtils.getColor(R.color.white));

                ChildViewHolder.getUpTitle(childViewHolder).setText(vod.getUpTitle());

            }


            String url = vod.getVodPic();

            // Loads the poster only when a URL exists and skipImage is off. Otherwise it sets the
            // placeholder, so a recycled holder does not keep the previous card's image.
            if (!TextUtils.isEmpty(url) && !skipImage) {

                // Centers the image inside the view without cropping, then rounds all four corners
                // with radius 15 and margin 12.
                MultiTransformation multi = new MultiTransformation<>(new CenterInside(),
                       
                        new RoundedCornersTransformation(15, 12, RoundedCornersTransformation.CornerType.ALL));

                // Caches both source and transformed images on disk, and skips the fade-in so
                // images appear at once as rows recycle.
                com.bumptech.glide.Glide.with(childViewHolder.itemView.getContext()).load(url).thumbnail(1.0f).diskCacheStrategy(DiskCacheStrategy.ALL)
                        .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(multi))
                        .dontAnimate()
                        .into(ChildViewHolder.getIcon(childViewHolder));
            } else {
                ChildViewHolder.getIcon(childViewHolder).setImageResource(R.drawable.shape_bg_white_icon);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Reads the item stored under itemData. Only a Vod instance is passed on to
        // PlayActivity.start; any other tag value is ignored.
        Object temp = v.getTag(R.id.itemData);
        if (temp != null) {
            if (temp instanceof Vod) {
                Vod vod = (Vod) temp;
                PlayActivity.start(vod);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any view type other than the header gets a new card holder, inflated with the parent's
        // layout params but not attached.
        if (viewType != VIEW_TYPE_HEADER) {
            ChildViewHolder child = new ChildViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_card_child_lis, parent, false));
            return  child;
        }
        // Wraps the single shared headerContainer. Only position 0 reports the header type.
        return new HeaderViewHolder(headerContainer);
    }

    /**
     * Replaces the list reference without copying it, and redraws every row, header included.
     */
    public void setVodList(List<VodBean> vodList) {
        this.vodList = vodList;
        notifyDataSetChanged();
    }

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }



    /**
     * Rebuilds end - start characters by XORing STRINGS[start + i] with key. For example,
     * decode(0, 2, ...) returns a 2-character string.
     */
    private static String decode(int start, int end, int key) { char[] value = new char[end - start]; for (int i = 0; i < end - start; i++) { value[i] = (char) (STRINGS[start + i] ^ key); } return new String(value); }



    /**
     * A grid layout in which position 0 fills the full row. For example, with SPAN_COUNT 3, the
     * header takes one whole row and cards follow 3 per row.
     */
    public static class GridLayoutManager extends androidx.recyclerview.widget.GridLayoutManager {



        public GridLayoutManager(Context context) {
            super(context, SPAN_COUNT);

            setSpanSizeLookup(new SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Only the header row gets every span.
                    return position == 0 ? SPAN_COUNT : 1;
                }
            });
        }

    }

    @Override
    public int getItemViewType(int position) {
        // Must agree with onBindViewHolder, which treats position 0 as the header and casts every
        // other holder to ChildViewHolder.
        if (position == 0) return VIEW_TYPE_HEADER;
        return VIEW_TYPE_CHILD;
    }

    /**
     * Caches the card's subviews once per inflated item, so binding does not repeat findViewById.
     */
    public static class ChildViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        public  TextView titleView;
        @NonNull
        public  TextView blurbView;
        @NonNull
        public  TextView upTitleView;
        @NonNull
        public  TextView tipView;
        @NonNull
        public  ImageView iconView;
        /**
         * Looks up views from item_card_child_lis. tipView is found here but never set by
         * onBindViewHolder.
         */
        public ChildViewHolder(View itemView) {
            super(itemView);

            this.iconView = (ImageView) itemView.findViewById(R.id.item_iv_card_child_icon);
            this.tipView = (TextView) itemView.findViewById(R.id.item_tv_card_child_tip);
            this.upTitleView = (TextView) itemView.findViewById(R.id.item_tv_card_child_up_title);

            this.titleView = (TextView) itemView.findViewById(R.id.item_tv_card_child_title);
            this.blurbView = (TextView) itemView.findViewById(R.id.item_tv_card_child_vod_blurb);


        }

        /**
         * Static accessors used by onBindViewHolder; each returns the cached view from the given
         * holder.
         */
        public static TextView getTitle(ChildViewHolder holder) {
            return holder.titleView;
        }

        public static TextView getBlurb(ChildViewHolder holder) {
            return holder.blurbView;
        }

        public static TextView getUpTitle(ChildViewHolder holder) {
            return holder.upTitleView;
        }

        public static ImageView getIcon(ChildViewHolder holder) {
            return holder.iconView;
        }

    }

    /**
     * Holds the shared header container and has nothing to bind.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(@NonNull View itemView) {
            super(itemView);

        }
    }

}
