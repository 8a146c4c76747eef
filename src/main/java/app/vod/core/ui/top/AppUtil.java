package app.vod.core.ui.top;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jaldera.vod.R;
import cn.jaldera.vod.bean.TopBean;
import cn.jaldera.vod.ui.home.Vod;

import app.ui.top.TopChildBinder;
import app.vod.api.ItemClickListener;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The home page's top list: its title (a tap on it goes to onHeaderClick), a reload button for the
 * next page, and a three-column grid of its videos.
 */
public class AppUtil extends ItemViewBinder<TopBean, AppUtil.TopHolder> {
    public interface KeyProvider {
        void onItemClick(View view, Object item);

        void onHeaderClick(View view);

        void onReloadClick(View view);
    }

    public final int style;
    public KeyProvider listener;

    public AppUtil(int style) {
        this.style = style;
    }

    public AppUtil setListener(KeyProvider listener) {
        this.listener = listener;
        return this;
    }

    @NonNull
    @Override
    public TopHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new TopHolder(inflater.inflate(R.layout.item_top, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TopHolder holder, @NonNull TopBean bean) {
        holder.title.setText(bean.title);
        holder.title.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHeaderClick(v);
            }
        });
        holder.reload.setOnClickListener(v -> {
            if (listener != null) {
                listener.onReloadClick(v);
            }
        });
        holder.adapter.setItems(bean.vodList);
        holder.adapter.notifyDataSetChanged();
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView reload;
        public final MultiTypeAdapter adapter = new MultiTypeAdapter();

        public TopHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_top_title);
            reload = itemView.findViewById(R.id.tv_top_reload);
            RecyclerView grid = itemView.findViewById(R.id.rv_top);
            grid.setLayoutManager(new GridLayoutManager(itemView.getContext(), 3));
            TopChildBinder child = new TopChildBinder();
            child.setListener(new ItemClickListener() {
                @Override
                public void onItemClick(View view, Object item) {
                    if (listener != null) {
                        listener.onItemClick(view, item);
                    }
                }
            });
            adapter.register(Vod.class, child);
            grid.setAdapter(adapter);
        }
    }
}
