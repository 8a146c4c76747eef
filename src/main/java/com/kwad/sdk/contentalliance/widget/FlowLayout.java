package com.kwad.sdk.contentalliance.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.kwad.sdk.contentalliance.tube.view.WarpLinearLayout;

/** A wrapping row of the views an adapter makes, one per item. */
public class FlowLayout extends WarpLinearLayout {
    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(Adapter adapter) {
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(this, i));
        }
    }

    /** Makes the layout's views; tells its listener when the items chosen change. */
    public abstract static class Adapter {
        public SelectionListener selectionListener;

        public interface SelectionListener {
            void onSelectionChanged();
        }

        public abstract int getCount();

        public abstract View getView(FlowLayout parent, int position);

        public void setSelectionListener(SelectionListener listener) {
            selectionListener = listener;
        }
    }
}
