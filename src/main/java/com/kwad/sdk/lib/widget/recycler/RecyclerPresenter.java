package com.kwad.sdk.lib.widget.recycler;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.lib.widget.recycler.adapter.holder.ItemHolder;
import com.kwad.sdk.mvp.Presenter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list whose items are shown by presenters: each item view gets the subclass's presenter tree,
 * bound to a holder of the item and its position.
 */
public abstract class RecyclerPresenter<T, H extends ItemHolder> extends RecyclerView.Adapter<RecyclerPresenter.PresenterViewHolder> {
    public final KsFragment fragment;
    public final RecyclerView recyclerView;
    public final List<T> templateList = new ArrayList<>();

    public RecyclerPresenter(KsFragment fragment, RecyclerView recyclerView) {
        this.fragment = fragment;
        this.recyclerView = recyclerView;
    }

    public abstract View createItemView(ViewGroup viewGroup, int viewType);

    public abstract Presenter createPresenter(int viewType);

    public abstract H createViewHolder();

    /** Fills the holder with the item at the position. */
    public void bindItem(H holder, int position) {
        holder.template = (com.kwad.sdk.core.response.model.AdTemplate) templateList.get(position);
        holder.position = position;
    }

    public boolean isEmpty() {
        return templateList.isEmpty();
    }

    @Override
    public int getItemCount() {
        return templateList.size();
    }

    @NonNull
    @Override
    public PresenterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = createItemView(parent, viewType);
        Presenter presenter = createPresenter(viewType);
        presenter.create(view);
        return new PresenterViewHolder(view, presenter);
    }

    @Override
    public void onBindViewHolder(@NonNull PresenterViewHolder viewHolder, int position) {
        H holder = createViewHolder();
        bindItem(holder, position);
        viewHolder.presenter.unbind();
        viewHolder.presenter.bind(holder);
    }

    public static class PresenterViewHolder extends RecyclerView.ViewHolder {
        public final Presenter presenter;

        PresenterViewHolder(View view, Presenter presenter) {
            super(view);
            this.presenter = presenter;
        }
    }
}
