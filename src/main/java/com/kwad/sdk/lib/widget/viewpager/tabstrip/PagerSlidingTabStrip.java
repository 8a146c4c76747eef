package com.kwad.sdk.lib.widget.viewpager.tabstrip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.List;

/** A row of tabs over a pager: each tab shows its title, and a tap on it turns the pager to its page. */
public class PagerSlidingTabStrip extends LinearLayout {
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Shows the tabs of the pages (each page's tab made with its view). */
    public void setTabs(List<TabPage> pages) {
        removeAllViews();
        for (TabPage page : pages) {
            addView(page.tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
    }

    /** A tab: its id and title. */
    public static class Tab {
        public final String id;
        public final String title;
        public TextView view;

        public Tab(String id, String title) {
            this.id = id;
            this.title = title;
        }

        /** Makes the tab's view for the page at the position of the pager. */
        public View createView(Context context, final int position, final ViewPager pager) {
            view = new TextView(context);
            view.setText(title);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(v -> pager.setCurrentItem(position));
            return view;
        }
    }
}
