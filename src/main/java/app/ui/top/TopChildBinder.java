/*
 * Binds a Vod into a cell of item_top_child that shows a poster, a title, an optional tip and an
 * upper caption. As in the search binder, the item is stored on the cell under R.id.itemData and
 * onClick forwards it to the listener from setListener; here the callback runs only when both the
 * tag and the listener are non-null. The caption shows the score in bold when the type name equals
 * a decoded string, and the remarks in normal weight otherwise. The poster height is set from the
 * screen width before Glide loads the picture path prefixed with StringTable.defaultName.
 */
package app.ui.top;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.ui.home.Vod;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.StringUtils;

import app.config.StringTable;
import app.vod.api.ItemClickListener;
import app.util2.ScreenUtils2;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import me.drakeet.multitype.ItemViewBinder;

import org.litepal.LitePalApplication;

public class TopChildBinder extends ItemViewBinder<Vod, TopChildBinder.TopChildHolder> implements
        View.OnClickListener {
    /**
     * Two encoded chars, read only by decode(0, 2, 5259) for the type-name comparison in
     * onBindViewHolder.
     */
    private static short[] encoded = { 25022, 19450 };

    public ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        Object itemData = v.getTag(R.id.itemData);
        if (itemData != null && this.listener != null) {
            this.listener.onItemClick(v, itemData);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull TopChildHolder holder, @NonNull Vod item) {
        holder.itemView.setTag(R.id.itemData, item);
        holder.itemView.setOnClickListener(this);

        TopChildHolder.getTitle(holder).setText(item.getVodName());
        // StringUtils.isEmpty treats null and "" alike, and either hides the tip with GONE, so it
        // takes no space. The VISIBLE branch is needed because a recycled cell may still be hidden
        // from its previous item.
        if (StringUtils.isEmpty(item.getVodTip())) {
            TopChildHolder.getTip(holder).setVisibility(View.GONE);
        } else {
            TopChildHolder.getTip(holder).setVisibility(View.VISIBLE);
            TopChildHolder.getTip(holder).setText(item.getVodTip());
        }

        // equals is called on the type name, so a null getType() or a null name throws here.
        if (item.getType().getTypeName().equals(decode(0, 2, 5259))) {
            TopChildHolder.getUpTitle(holder)
                    .setTextColor(ColorUtils.getColor(cn.jaldera.av.R.color.white));
            // Both branches set the color and the bold state, so a recycled cell does not keep the
            // styling from the other branch.
            TopChildHolder.getUpTitle(holder).getPaint().setFakeBoldText(true);
            TopChildHolder.getUpTitle(holder).setText(item.getVodScore());
        } else {
            TopChildHolder.getUpTitle(holder)
                    .setTextColor(ColorUtils.getColor(cn.jaldera.av.R.color.white));
            TopChildHolder.getUpTitle(holder).setText(item.getVodRemarks());
            TopChildHolder.getUpTitle(holder).getPaint().setFakeBoldText(false);
        }

        // icon height: a third of the screen width minus 4dp
        float width = (ScreenUtils2.INSTANCE.getScreenWidth(LitePalApplication.getContext()) - ScreenUtils2.INSTANCE.dp2px(LitePalApplication.getContext(),
                         4.0F)) / 3;
        // A ratio of 1.0 makes the icon square. For example, on a 1080px-wide screen at density 3,
        // 4dp is 12px, so (1080 - 12) / 3 = 356 and the height becomes 356.
        float ratio = 1.0F;
        float height = width * ratio;
        int iconHeight = (int)height;
        // The new height is written into the icon's existing layout params before the image load
        // starts.
        TopChildHolder.getIcon(holder).getLayoutParams().height = iconHeight;
        ((RequestBuilder) com.bumptech.glide.Glide.with(holder.itemView).load(StringTable.defaultName + item.getVodPic()).thumbnail(1.0F)
            .diskCacheStrategy(DiskCacheStrategy.ALL)).into(TopChildHolder.getIcon(holder));
    }

    @Override
    @NonNull
    public TopChildHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return
            new TopChildHolder(inflater.inflate(R.layout.item_top_child, parent, false));
    }

    /**
     * Holds the four views looked up once per inflated cell; the static getters below return them
     * unchanged.
     */
    public static class TopChildHolder extends RecyclerView.ViewHolder {

        @NonNull
        public ImageView icon;
        @NonNull
        public TextView upTitle;
        @NonNull
        public TextView title;
        @NonNull
        public TextView tip;
        public TopChildHolder(View item) {
            super(item);
            this.icon = (ImageView) item.findViewById(R.id.item_iv_top_child_icon);
            this.tip = (TextView) item.findViewById(R.id.item_tv_top_child_tip);
            this.upTitle = (TextView) item.findViewById(R.id.item_tv_top_child_up_title);
            this.title = (TextView) item.findViewById(R.id.item_tv_top_child_title);
        }

        public static TextView getTitle(TopChildHolder holder) {
            return holder.title;
        }

        public static TextView getTip(TopChildHolder holder) {
            return holder.tip;
        }

        public static TextView getUpTitle(TopChildHolder holder) {
            return holder.upTitle;
        }

        public static ImageView getIcon(TopChildHolder holder) {
            return holder.icon;
        }

    }

    // XOR-decodes the slice [offset, size) of the encoded table with key k
    private static String decode(int offset, int size, int k) {
        // Builds size - offset chars, each being encoded[offset + x] XOR k. The only call,
        // decode(0, 2, 5259), yields two chars.
        char[] arr_c = new char[size - offset];
        for(int x = 0; x < (size - offset); x++) {
            arr_c[x] = (char) (encoded[offset + x] ^ k);
        }
        return new String(arr_c);
    }

}
