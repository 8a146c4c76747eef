package app.ui.cards;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.ui.home.Vod;

import app.vod.api.ItemClickListener;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One video in a card's grid: cover, name and remarks (latest episode or quality). A tap reports
 * the video to the item click listener.
 */
public class VodItemBinder extends ItemViewBinder<Vod, VodItemBinder.VodViewHolder> {
    public ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public VodViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new VodViewHolder(inflater.inflate(R.layout.item_vod, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull VodViewHolder holder, @NonNull Vod vod) {
        holder.name.setText(vod.getVodName());
        holder.remarks.setText(vod.getVodRemarks());
        holder.remarks.setVisibility(StringUtils.isEmpty(vod.getVodRemarks()) ? View.GONE : View.VISIBLE);
        Glide.with(holder.itemView.getContext()).load(vod.getVodPic()).placeholder(R.drawable.shape_bg_white_icon).into(holder.cover);
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(v, vod);
            }
        });
    }

    public static class VodViewHolder extends RecyclerView.ViewHolder {
        public final ImageView cover;
        public final TextView name;
        public final TextView remarks;

        public VodViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.iv_vod_cover);
            name = itemView.findViewById(R.id.tv_vod_name);
            remarks = itemView.findViewById(R.id.tv_vod_remarks);
        }
    }
}
