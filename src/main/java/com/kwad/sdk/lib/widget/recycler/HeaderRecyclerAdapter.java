package com.kwad.sdk.lib.widget.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list's adapter with views above its items (headers) and below them (footers). */
@SuppressWarnings({"rawtypes", "unchecked"})
public class HeaderRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int FOOTER_TYPE = -1000;
    public final RecyclerView.Adapter inner;
    public final List<View> headerViews = new ArrayList<>();
    public final List<View> footerViews = new ArrayList<>();

    public HeaderRecyclerAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(headerViews.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(headerViews.size() + positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(headerViews.size() + positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(headerViews.size() + fromPosition, headerViews.size() + toPosition);
            }
        });
    }

    public void addHeaderView(View view) {
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public boolean containsHeaderView(View view) {
        return headerViews.contains(view);
    }

    public void addFooterView(View view) {
        footerViews.add(view);
        notifyDataSetChanged();
    }

    public boolean containsFooterView(View view) {
        return footerViews.contains(view);
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + inner.getItemCount() + footerViews.size();
    }

    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        if (position < headers) {
            return -1 - position;
        }
        if (position < headers + inner.getItemCount()) {
            return inner.getItemViewType(position - headers);
        }
        return FOOTER_TYPE - (position - headers - inner.getItemCount());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType >= 0) {
            return inner.onCreateViewHolder(parent, viewType);
        }
        View view = viewType <= FOOTER_TYPE ? footerViews.get(FOOTER_TYPE - viewType) : headerViews.get(-1 - viewType);
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int index = position - headerViews.size();
        if (index >= 0 && index < inner.getItemCount()) {
            inner.onBindViewHolder(holder, index);
        }
    }
}
