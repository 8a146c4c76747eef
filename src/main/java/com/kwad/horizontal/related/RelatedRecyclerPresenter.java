package com.kwad.horizontal.related;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.kwad.horizontal.detail.DetailModel;
import com.kwad.horizontal.detail.related.RelatedVideoAdPresenter;
import com.kwad.horizontal.detail.related.RelatedVideoInfoPresenter;
import com.kwad.horizontal.detail.related.base.RelatedPageModel;
import com.kwad.horizontal.kwai.kwai.detail.DetailVideoPresenter;
import com.kwad.horizontal.kwai.kwai.detail.ItemPlayListener;
import com.kwad.horizontal.kwai.kwai.kwai.HorizontalCallerContext;
import com.kwad.sdk.api.core.fragment.KsFragment;
import com.kwad.sdk.core.response.adinfo.AdInfoHelper2;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.kwad.sdk.feed.widget.FeedVideoView;
import com.kwad.sdk.lib.widget.recycler.RecyclerPresenter;
import com.kwad.sdk.mvp.Presenter;
import com.youxiao.ssp.R;

/**
 * The related videos' list: a video plays in its item (its player asks the list to play, and the
 * list pauses the others), with its author and play count below; a tap on that line shows the
 * video on the detail page; an ad shows as a video ad item.
 */
public class RelatedRecyclerPresenter extends RecyclerPresenter<AdTemplate, HorizontalCallerContext> implements ItemPlayListener {
    private static final int TYPE_AD = 1;
    private final RelatedPageModel pageModel;
    private final DetailModel detailModel = new DetailModel();

    public RelatedRecyclerPresenter(KsFragment fragment, RecyclerView recyclerView, RelatedPageModel pageModel) {
        super(fragment, recyclerView);
        this.pageModel = pageModel;
        pageModel.itemPlayListener = this;
        detailModel.adTemplate = pageModel.adTemplate;
        detailModel.eventDispatcher = pageModel.eventDispatcher;
    }

    @Override
    public int getItemViewType(int position) {
        return AdInfoHelper2.isAd(templateList.get(position)) ? TYPE_AD : 0;
    }

    @Override
    public View createItemView(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            return new FeedVideoView(parent.getContext());
        }
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.ksad_horizontal_detail_video_related_item, parent, false);
    }

    @Override
    public Presenter createPresenter(int viewType) {
        if (viewType == TYPE_AD) {
            return new RelatedVideoAdPresenter();
        }
        Presenter presenter = new Presenter();
        presenter.addPresenter(new DetailVideoPresenter());
        presenter.addPresenter(new RelatedVideoInfoPresenter());
        return presenter;
    }

    @Override
    public HorizontalCallerContext createViewHolder() {
        HorizontalCallerContext holder = new HorizontalCallerContext();
        holder.context = recyclerView.getContext();
        holder.homeContext = pageModel;
        holder.detailContext = detailModel;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PresenterViewHolder viewHolder, int position) {
        super.onBindViewHolder(viewHolder, position);
        final AdTemplate template = templateList.get(position);
        if (!AdInfoHelper2.isAd(template)) {
            viewHolder.itemView.setOnClickListener(v -> showOnDetailPage(template));
        }
    }

    /** The detail page shows the video: its listeners hear of it, and the list loads its related videos. */
    private void showOnDetailPage(AdTemplate template) {
        if (pageModel.eventDispatcher != null) {
            pageModel.eventDispatcher.notifyTemplateChanged(template);
        }
        ((RelatedVideoFragment) fragment).refreshData(template);
    }

    @Override
    public void onItemPlay(int position) {
        for (HorizontalCallerContext item : pageModel.callerContextMap.values()) {
            if (item.playControlListener == null) {
                continue;
            }
            if (item.position == position) {
                item.playControlListener.play(false);
            } else {
                item.playControlListener.stop(false);
            }
        }
    }

    @Override
    public void onItemPause(int position) {
        HorizontalCallerContext item = pageModel.callerContextMap.get(position);
        if (item != null && item.playControlListener != null) {
            item.playControlListener.stop(false);
        }
    }

    @Override
    public void onItemComplete(int position) {
    }
}
