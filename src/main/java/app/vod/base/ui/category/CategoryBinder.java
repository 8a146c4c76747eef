package app.vod.base.ui.category;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;

import app.vod.base.listener.OnItemClickListener;

import me.drakeet.multitype.ItemViewBinder;

/**
 * One choice in a category row; the source's selected choice is shown selected. A tap reports the
 * choice and its position.
 */
public class CategoryBinder extends ItemViewBinder<Category, CategoryBinder.CategoryHolder> {
    public CategorySource source;
    public OnItemClickListener onItemClickListener;

    public void setSource(CategorySource source) {
        this.source = source;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public CategoryHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new CategoryHolder(inflater.inflate(R.layout.item_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryHolder holder, @NonNull Category category) {
        holder.name.setText(category.getName());
        holder.name.setSelected(source != null && source.getSelected() == category);
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(v, category, holder.getAdapterPosition());
            }
        });
    }

    public static class CategoryHolder extends RecyclerView.ViewHolder {
        public final TextView name;

        public CategoryHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.tv_category);
        }
    }
}
