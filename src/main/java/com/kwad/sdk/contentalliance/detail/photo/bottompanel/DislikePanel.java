/*
 * Builds the report/dislike sheet: it inflates its layout into itself, styles it from the shared
 * bottom-panel style, and fills a flow layout with report reasons taken from configuration.
 * Picking a reason changes the commit button's text, and committing with a reason and a target
 * that has an ad template reports the dislike and shows a toast. Commit, the close button and taps
 * on the empty root area all end in notifyListeners, which asks each registered callback to
 * dismiss the panel. setReportTarget must be called before a commit can send a report, and reset
 * drops the callbacks and resets the adapter so the panel can be reused.
 */
package com.kwad.sdk.contentalliance.detail.photo.bottompanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.kwad.sdk.contentalliance.widget.FlowLayout;
import com.kwad.sdk.core.config.ConfigManager2;
import com.kwad.sdk.core.report.AdReporter;
import com.kwad.sdk.core.response.model.ReportInfo;
import com.kwad.sdk.style.BottomPanelStyle;
import com.kwad.sdk.style.StyleManager;
import com.kwad.sdk.style.ThemeUtil;
import com.kwad.sdk.utils.ToastUtils2;
import com.youxiao.ssp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 更多：举报/不喜欢面板
 */

public class DislikePanel extends LinearLayout {

    public LinearLayout panelLayout = null;
    public TextView titleView;
    public FlowLayout contentLayout;
    public View titleLayout;
    public TextView commitButton;
    public ImageView closeButton;

    public List<DislikeHost.Callback> listeners = new ArrayList<>();

    public DislikeAdapter adapter;
    public ReportTarget reportTarget;
    public BottomPanelStyle style;

    public DislikePanel(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        //布局
        LayoutInflater.from(getContext())
                .inflate(R.layout.ksad_content_alliance_more_report_dislike_panel, this, true);

        // The style is read once and applied to each view here at construction, so nothing in this
        // class restyles the panel later.
        style = StyleManager.getInstance().getBottomPanelStyle();

        panelLayout = findViewById(R.id.ksad_more_report_dislike_panel_layout);
        ThemeUtil.applyBackground(panelLayout, style.panelBackground);

        titleView = findViewById(R.id.ksad_more_report_dislike_panel_tilte);
        ThemeUtil.applyTextColor(titleView, style.primaryColor);

        //内容
        contentLayout = findViewById(R.id.ksad_more_report_dislike_content_layout);
        adapter = new DislikeAdapter(getContext(), ConfigManager2.getReportInfoList());
        // The commit label depends only on whether the adapter has a selection: entries 0 to 3 of
        // the table when a reason is chosen, entries 4 to 5 otherwise. $ XORs each table entry
        // from the start index up to, but not including, the end index with the key, so $(0, 4,
        // key) yields four characters.
        adapter.setSelectionListener(new FlowLayout.Adapter.SelectionListener() {
            private short[] $ = {26972, -25962, 29410, 24470, 17602, 31388};

            private String $(int i, int i1, int i2) {
                char[] cs = new char[i1 - i];
                for (int i3 = 0; i3 < i1 - i; i3++) {
                    cs[i3] = (char) ($[i + i3] ^ i2);
                }
                return new String(cs);
            }

            @Override
            public void onSelectionChanged() {
                commitButton.setText(adapter.getSelected() != null ? $(0, 4, 4402) : $(4, 6, 5908));
            }
        });
        contentLayout.setAdapter(adapter);

        commitButton = findViewById(R.id.ksad_more_report_dislike_commit_btn);
        ThemeUtil.applyTextColor(commitButton, style.secondaryColor);
        ThemeUtil.applyBackground(commitButton, style.dislikeItemBackground);
        commitButton.setOnClickListener(new OnClickListener() {
            private short[] $ = {-9784, -2733, -2586, -14999, 26874, -2585, -9958, -13328, -16162, -26684,
                    -26686, -13319, -3584, -14733, -12558, -7184};

            private String $(int i, int i1, int i2) {
                char[] cs = new char[i1 - i];
                for (int i3 = 0; i3 < i1 - i; i3++) {
                    cs[i3] = (char) ($[i + i3] ^ i2);
                }
                return new String(cs);
            }

            @Override
            public void onClick(View v) {
                // Reporting needs all three: a selected reason, a target, and an ad template on
                // that target. If any of them is missing, the click still dismisses the panel but
                // sends no report.
                ReportInfo info = adapter.getSelected();
                if (info != null && reportTarget != null && reportTarget.getAdTemplate() != null) {
                    AdReporter.reportDislike(reportTarget.getAdTemplate(), info.reportId);
                    ToastUtils2.showToast(getContext(), $(0, 16, -26634));
                }
                notifyListeners();
            }
        });

        //关闭按钮
        closeButton = findViewById(R.id.ksad_more_report_dislike_close_btn);
        ThemeUtil.applyBackground(closeButton, style.dislikePanelCloseIcon);
        closeButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyListeners();
            }
        });

        titleLayout = findViewById(R.id.ksad_more_report_dislike_title_layout);
        // The title and content areas get empty click listeners so that they consume taps. Without
        // them, a tap inside would reach the root listener below and dismiss the panel.
        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        //根面板
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击空白关闭面板
                notifyListeners();
            }
        });
    }

    /**
     * Every dismissal path funnels here, and nothing in this class hides the panel itself, so it
     * relies on the callbacks to do that.
     */
    private void notifyListeners() {
        for (DislikeHost.Callback listener : listeners) {
            listener.onDismiss();
        }
    }

    /**
     * After this call, a reused panel dismisses only through listeners added later. reportTarget
     * is kept until the next setReportTarget replaces it.
     */
    public void reset() {
        listeners.clear();
        adapter.reset();
    }

    public void setReportTarget(@NonNull ReportTarget reportTarget) {
        this.reportTarget = reportTarget;
    }

    public void addListener(@NonNull DislikeHost.Callback listener) {
        listeners.add(listener);
    }

    public void removeListener(@NonNull DislikeHost.Callback listener) {
        listeners.remove(listener);
    }
}
