/*
 * Binds one VodBean search result into a row of item_seek_result. onCreateViewHolder inflates the
 * row, and SeekResultHolder looks up its eight views once; onBindViewHolder fills them on every
 * bind. The bound item is stored on the row view under R.id.itemData, and the binder itself is the
 * click listener, so onClick reads that tag back and passes the view and item to the listener
 * given to setListener. The fixed label text before or after each value is rebuilt from the shared
 * encoded table by decode on each bind.
 */
package app.ui.seekresult;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.bean.VodBean;

import app.vod.api.ItemClickListener;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import me.drakeet.multitype.ItemViewBinder;

public class SeekResultBinder extends ItemViewBinder<VodBean, SeekResultBinder.SeekResultHolder> implements
        View.OnClickListener {
    /**
     * Every fixed label of this binder is stored as XOR-encoded chars, and each decode call reads
     * its own slice. The slices used in onBindViewHolder run from 0 up to 19, so this table must
     * keep all 19 entries in this order.
     */
    private static short[] encoded = { 31985, 27750, -8801, 9753, 19700, 28123, -555, 25354, 18682, -8085, 28125, 32618, -8079, 30400, 30547, 31052, 30493, -4745, 21080 };

    /**
     * Public and may be null; onClick skips the callback when no listener has been set.
     */
    public ItemClickListener listener;

    public void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        if (this.listener != null) {
            // The tag is rewritten on each bind, so after recycling it is the item currently shown
            // in this row.
            Object itemData = v.getTag(R.id.itemData);
            this.listener.onItemClick(v, itemData);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull SeekResultHolder holder, @NonNull VodBean item) {
        // Resetting the tag on every bind keeps it in step with recycled rows, and onClick depends
        // on it. The poster is then loaded with Glide using DiskCacheStrategy.ALL, so both the
        // source and the transformed image are cached on disk.
        holder.itemView.setTag(R.id.itemData, item);
        // One binder instance serves as the listener for all rows.
        holder.itemView.setOnClickListener(this);
        ((RequestBuilder) com.bumptech.glide.Glide.with(SeekResultHolder.getIcon(holder)).load(item.getVodPic()).thumbnail(1.0F)
            .diskCacheStrategy(DiskCacheStrategy.ALL)).into(SeekResultHolder.getIcon(holder));
        SeekResultHolder.getTitle(holder).setText(item.getVodName());
        // The year line joins year, type name and area, and the same one-char slice decode(3, 4,
        // 9783) goes between each pair. getType() must not be null here.
        SeekResultHolder.getYear(holder).setText(decode(0, 3, 8837)+ item
                .getVodYear() + decode(3, 4, 9783)+ item.getType().getTypeName() + decode(3, 4, 9783)+ item
                .getVodArea());
        // Each remaining field gets a decoded label in front of it. For example, decode(4, 7, 719)
        // builds a three-char label from entries 4 to 6.
        SeekResultHolder.getActor(holder).setText(decode(4, 7, 719)+ item.getVodActor());
        SeekResultHolder.getCategory(holder)
                .setText(decode(7, 10, 8049)+ item.getVodClass());
        SeekResultHolder.getRemarks(holder)
                .setText(decode(10, 13, 8043)+ item.getVodRemarks());
        SeekResultHolder.getHits(holder).setText(decode(13, 18, 4717)+ item.getVodHits());
        // The score is the only field whose decoded text, the single entry 18, follows the value
        // instead of preceding it.
        SeekResultHolder.getScore(holder).setText(item.getVodScore() + decode(18, 19, 94));
    }

    @Override
    @NonNull
    public SeekResultHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing the parent with attachToRoot false applies the row XML's layout params and
        // leaves adding the view to RecyclerView.
        return new SeekResultHolder(inflater.inflate(R.layout.item_seek_result, parent, false));
    }


    /**
     * Caches the row's child views found at inflation, so binding a recycled row does no further
     * findViewById calls.
     */
    public static class SeekResultHolder extends RecyclerView.ViewHolder {

        public final ImageView icon;
        public final TextView title;
        public final TextView year;
        public final TextView actor;
        public final TextView category;
        public final TextView remarks;
        public final TextView hits;
        public final TextView score;
        public SeekResultHolder(@NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.item_iv_seek_result_icon);
            title = itemView.findViewById(R.id.item_tv_seek_result_title);
            year = itemView.findViewById(R.id.item_tv_seek_result_year);
            actor = itemView.findViewById(R.id.item_tv_seek_result_actor);
            category = itemView.findViewById(R.id.item_tv_seek_result_zlass);
            remarks = itemView.findViewById(R.id.item_tv_seek_result_remarks);
            hits = itemView.findViewById(R.id.item_tv_seek_result_hits);
            score = itemView.findViewById(R.id.item_tv_seek_result_score);
        }

        /**
         * The static getters return the fields unchanged; onBindViewHolder reaches every view
         * through them.
         */
        public static ImageView getIcon(SeekResultHolder seekResultHolder) {
            return seekResultHolder.icon;
        }

        public static TextView getTitle(SeekResultHolder seekResultHolder) {
            return seekResultHolder.title;
        }

        public static TextView getYear(SeekResultHolder seekResultHolder) {
            return seekResultHolder.year;
        }

        public static TextView getActor(SeekResultHolder seekResultHolder) {
            return seekResultHolder.actor;
        }

        public static TextView getCategory(SeekResultHolder seekResultHolder) {
            return seekResultHolder.category;
        }

        public static TextView getRemarks(SeekResultHolder seekResultHolder) {
            return seekResultHolder.remarks;
        }

        public static TextView getHits(SeekResultHolder seekResultHolder) {
            return seekResultHolder.hits;
        }

        public static TextView getScore(SeekResultHolder seekResultHolder) {
            return seekResultHolder.score;
        }

    }

    // XOR-decodes the slice [n, n2) of the encoded table with key n3
    private static String decode(int n, int n2, int n3) {
        // The result length is n2 - n, so decode(3, 4, 9783) yields one char, encoded[3] ^ 9783.
        // If n2 is less than n, the array size is negative and the call throws.
        char[] array = new char[n2 - n];
        for (int i = 0; i < n2 - n; ++i) {
            array[i] = (char) (encoded[n + i] ^ n3);
        }
        return new String(array);
    }

}
