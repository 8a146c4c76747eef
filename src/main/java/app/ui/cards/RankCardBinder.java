/*
 * Binds one ranked video to a row showing its cover, name, type line, description, score and a hit
 * count. rankType, fixed at construction, selects which hit counter (monthly, weekly, total or
 * daily) goes into the count view. Clicks on the row container come back to this binder's onClick
 * with the VodBean as the view's tag, and are passed on to an optional external click listener.
 * The cover is loaded through Glide with a center crop and rounded corners.
 */
package app.ui.cards;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.App;
import cn.jaldera.vod.R;
import cn.jaldera.vod.bean.VodBean;

import com.blankj.utilcode.util.ColorUtils;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.drakeet.multitype.ItemViewBinder;

public class RankCardBinder extends ItemViewBinder<VodBean, RankCardBinder.RankViewHolder> implements View.OnClickListener {
    /**
     * While null, row clicks are ignored.
     */
    public View.OnClickListener clickListener;
    /**
     * Compared against four fixed strings on every bind to choose the hit counter.
     */
    public String rankType;

    public RankCardBinder(String rankType) {
        this.rankType = rankType;
    }

    public RankCardBinder setClickListener(View.OnClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(v);
        }
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RankViewHolder holder, @NonNull VodBean vodBean) {
        // The layout may lack the container, so both the click and the tag are set only when it
        // was found.
        if (holder.totalView != null) {
            holder.totalView.setOnClickListener(this);
            holder.totalView.setTag(vodBean);
        }

        // 设置视频名称
        holder.nameView.setText(vodBean.getVodName());
        // Logs the whole bean under a fixed tag.
        Log.d(decodeString(18, 22, 5858), decodeString(0, 18, 8772) + vodBean);

        // 获取类型信息并处理
        String typeName = vodBean.getCategories();
        // The separator placed between the type label and the categories also replaces every match
        // of a one-character regex inside the categories, so all parts share one separator;
        // getCategories must return non-null here.
        String typeInfo = vodBean.getTypeLabel() + decodeString(22, 23, 4662) + typeName.replaceAll(decodeString(23, 24, 6960), decodeString(22, 23, 4662));
        holder.typeView.setText(typeInfo);

        // 设置描述
        holder.descView.setText(vodBean.getDescription());

        // 设置评分
        if (vodBean.getType().getTypeName().equals(decodeString(24, 26, 3505))) {
            holder.scoreView.setTextColor(ColorUtils.getColor(R.color.chocolate));
            holder.scoreView.getPaint().setFakeBoldText(true);
            holder.scoreView.setText(vodBean.getScore() + decodeString(26, 27, 1686));
        } else {
            holder.scoreView.setTextColor(ColorUtils.getColor(R.color.chocolate));
            holder.scoreView.setText(vodBean.getScoreLabel());
            holder.scoreView.getPaint().setFakeBoldText(false);
        }

        // 按榜单类型设置计数
        if (rankType.equals(decodeString(45, 64, 7071))) {
            holder.countView.setText(vodBean.getHitsMonth() + "");
        } else if (rankType.equals(decodeString(27, 45, 6580))) {
            holder.countView.setText(vodBean.getHitsWeek() + "");
        } else if (rankType.equals(decodeString(64, 77, 4313))) {
            holder.countView.setText(vodBean.getHits() + "");
        } else if (rankType.equals(decodeString(77, 94, 31))) {
            holder.countView.setText(vodBean.getHitsDay() + "");
        }

        // 加载封面图片
        String coverUrl = (vodBean.getCoverUrl() != null && !vodBean.getCoverUrl().isEmpty()) ?
                vodBean.getCoverUrl() : vodBean.getPicUrl();
        // Center crop runs first, then all four corners are rounded with radius 30 and margin 0.
        MultiTransformation<Bitmap> options = new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCornersTransformation(30, 0, RoundedCornersTransformation.CornerType.ALL)
        );

        // Uses the application instance as the Glide context, so the load is not tied to any one
        // screen's lifecycle; DiskCacheStrategy.ALL caches both the source and the transformed
        // image.
        com.bumptech.glide.Glide.with(App.getInstance())
                .load(coverUrl)
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(options))
                .into(RankViewHolder.getCoverView(holder));
    }

    @NonNull
    @Override
    public RankViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new RankViewHolder(inflater.inflate(R.layout.item_rank_card, parent, false));
    }

    /**
     * Each string decodeString returns is a slice of this table, XORed with a per-call key.
     */
    private static short[] encodedStrings = {8747, 8746, 8710, 8749, 8746, 8736, 8722, 8749, 8737, 8755, 8716, 8747, 8744, 8736, 8737, 8758, 8830, 8804, 18835, -24796, 29586, 30092, 4633, 6940, 30852, 21184, 21648, 6594, 6619, 6608, 6635, 6620, 6621, 6592, 6599, 6635, 6595, 6609, 6609, 6623, 6548, 6608, 6609, 6599, 6615, 7145, 7152, 7163, 7104, 7159, 7158, 7147, 7148, 7104, 7154, 7152, 7153, 7147, 7159, 7103, 7163, 7162, 7148, 7164, 4271, 4278, 4285, 4230, 4273, 4272, 4269, 4266, 4345, 4285, 4284, 4266, 4282, 105, 112, 123, 64, 119, 118, 107, 108, 64, 123, 126, 102, 63, 123, 122, 108, 124};

    private static String decodeString(int start, int end, int key) {
        // Returns end - start characters, each being encodedStrings[start + i] ^ key cast to char.
        char[] result = new char[end - start];
        for (int i = 0; i < end - start; i++) result[i] = (char) (encodedStrings[start + i] ^ key);
        return new String(result);
    }

    /**
     * Looks up all row views once per holder so binds only set their content.
     */
    public static class RankViewHolder extends RecyclerView.ViewHolder {
        @NonNull
        public final ImageView coverView;
        public final TextView scoreView;
        public final TextView nameView;
        public final TextView typeView;
        public final TextView descView;
        public final TextView countView;
        public final View totalView;  // 添加总容器视图

        public RankViewHolder(@NonNull View view) {
            super(view);
            this.coverView = view.findViewById(R.id.iv_cover);
            this.scoreView = view.findViewById(R.id.tv_score);
            this.nameView = view.findViewById(R.id.tv_name);
            this.typeView = view.findViewById(R.id.tv_type);
            // This id comes from a different R class than the other views.
            this.descView = view.findViewById(com.fanhoudianying.ww.R.id.tv_desc);
            this.countView = view.findViewById(R.id.tv_count);
            this.totalView = view.findViewById(R.id.total_view);  // 初始化总容器视图
        }

        public static ImageView getCoverView(RankViewHolder holder) {
            return holder.coverView;
        }
    }

    public interface ItemActionListener {
        void onItemAction(View view, Object tag);
    }
}
