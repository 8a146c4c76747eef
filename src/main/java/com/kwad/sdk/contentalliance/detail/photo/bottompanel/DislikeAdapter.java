package com.kwad.sdk.contentalliance.detail.photo.bottompanel;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.kwad.sdk.contentalliance.widget.FlowLayout;
import com.kwad.sdk.core.response.model.ReportInfo;
import com.kwad.sdk.style.StyleManager;

import java.util.List;

/** The dislike panel's reasons, one tag each; one can be chosen at a time (a second tap unchooses it). */
public class DislikeAdapter extends FlowLayout.Adapter {
    private final Context context;
    private final List<ReportInfo> reasons;
    private ReportInfo selected;
    private View selectedView;

    public DislikeAdapter(Context context, List<ReportInfo> reasons) {
        this.context = context;
        this.reasons = reasons;
    }

    @Override
    public int getCount() {
        return reasons.size();
    }

    @Override
    public View getView(FlowLayout parent, int position) {
        final ReportInfo reason = reasons.get(position);
        TextView tag = new TextView(context);
        tag.setText(reason.content);
        tag.setPadding(24, 12, 24, 12);
        tag.setTextColor(context.getResources().getColor(StyleManager.getInstance().getBottomPanelStyle().dislikeItemColor));
        tag.setBackgroundResource(StyleManager.getInstance().getBottomPanelStyle().dislikeItemBackground);
        tag.setOnClickListener(v -> select(reason == selected ? null : reason, v));
        return tag;
    }

    private void select(ReportInfo reason, View view) {
        if (selectedView != null) {
            selectedView.setSelected(false);
        }
        selected = reason;
        selectedView = reason == null ? null : view;
        if (selectedView != null) {
            selectedView.setSelected(true);
        }
        if (selectionListener != null) {
            selectionListener.onSelectionChanged();
        }
    }

    public ReportInfo getSelected() {
        return selected;
    }

    public void reset() {
        select(null, null);
    }
}
