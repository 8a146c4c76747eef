/*
 * Shows recent search keywords as a wrapping row of text chips and keeps them in a disk cache. On
 * construction it reads a HistoryData from CacheDiskStaticUtils and inflates one TextView per
 * stored item, in list order. After that, every add, long-press removal or clear changes the chip
 * views and the item list together and writes the data back to the cache. A tap shows a toast and
 * forwards the keyword to the registered OnItemClickListener. A long press deletes that keyword.
 */
package cn.jaldera.vod.ui.seek;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import cn.jaldera.vod.R;

import com.blankj.utilcode.util.CacheDiskStaticUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.android.flexbox.FlexboxLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SeekHistoryView extends FlexboxLayout implements View.OnClickListener, View.OnLongClickListener {
    /**
     * The cache key strings are stored in this table. Each use reads its own slice through decode
     * with its own key.
     */
    private static short[] encoded = {5114, 5108, 5096, 5102, 5090, 5108, 5108, 5114, 5102, 5113, 5112, 5090, 5093, 5118,
            5091, 5096, 9897, 9895, 9915, 9917, 9905, 9895, 9895, 9897, 9917, 9898, 9899, 9905, 9910, 9901, 9904, 9915,
            3622, 3624, 3636, 3634, 3646, 3624, 3624, 3622, 3634, 3621, 3620, 3646, 3641, 3618, 3647, 3636, -9791,
            -9777, -9773, -9771, -9767, -9777, -9777, -9791, -9771, -9790, -9789, -9767, -9762, -9787, -9768, -9773,
            5058, 5068, 5072, 5078, 5082, 5068, 5068, 5058, 5078, 5057, 5056, 5082, 5085, 5062, 5083, 5072};
    @LayoutRes
    public static final int itemLayoutRes = R.layout.item_seek_history;
    /**
     * Decoded once when the class is initialized. Loading and saving each call decode themselves
     * rather than reading this field.
     */
    public static String cacheKey = decode(64, 80, 5001);
    /**
     * Item i of the list corresponds to child view i. addHistory relies on this when it calls
     * removeViewAt with an index taken from the list.
     */
    public HistoryData history;
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onClick(View view, String str);
    }

    public SeekHistoryView(Context context) {
        this(context, null);
    }

    public SeekHistoryView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SeekHistoryView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initLayout();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.itemClickListener = onItemClickListener;
    }

    private void initLayout() {
        // These are the flexbox constants for row direction, wrapping, and flex-start alignment
        // and justification, so chips fill left to right and wrap onto new lines.
        setAlignItems(0);
        setFlexWrap(1);
        setFlexDirection(0);
        setJustifyContent(0);
        // getSerializable returns null when nothing has been cached yet, and loadHistory handles
        // that case.
        loadHistory((HistoryData) CacheDiskStaticUtils.getSerializable(decode(0, 16, 5041)));
    }

    private void loadHistory(HistoryData history) {
        // A missing cache entry starts an empty history, so every later method sees a non-null
        // history.
        if (history == null) {
            history = new HistoryData();
        }
        this.history = history;
        if (history.getItems() == null) {
            this.history.setItems(new ArrayList());
            return;
        }
        // Views are added in list order, which sets up the index-for-index match with the items.
        Iterator<String> it = this.history.getItems().iterator();
        while (it.hasNext()) {
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(itemLayoutRes, this, false);
            textView.setText(it.next());
            textView.setOnClickListener(this);
            textView.setOnLongClickListener(this);
            addView(textView);
        }
    }

    /**
     * The serialVersionUID is fixed so that cached instances keep deserializing across rebuilds,
     * as long as the fields stay compatible.
     */
    public static class HistoryData implements Serializable {
        public static final long serialVersionUID = -9089707979039572411L;
        public List<String> items;

        public List<String> getItems() {
            return this.items;
        }

        public void setItems(List<String> items) {
            this.items = items;
        }
    }

    public void clearHistory() {
        // Views are removed at once, and the data is replaced and saved at once.
        removeAllViews();
        HistoryData data = new HistoryData();
        data.setItems(new ArrayList<>());
        this.history = data;
        // Saving an empty list rather than deleting the entry means the next load builds no chips.
        CacheDiskStaticUtils.put(decode(32, 48, 3693), data);
    }

    public void addHistory(String text) {
        HistoryData historyData = this.history;
        if (historyData != null && historyData.getItems() != null) {
            // A repeated keyword moves to the front. For example, with [a, b, c] and input b,
            // indexOf gives 1, view 1 and "b" are removed leaving [a, c], and b is then inserted
            // at index 0, giving [b, a, c].
            if (this.history.getItems().contains(text)) {
                int removeAt = this.history.getItems().indexOf(text);
                // The list entry is removed only when a view exists at that index. This keeps the
                // view removal within bounds.
                if (getChildCount() >= removeAt + 1) {
                    removeViewAt(removeAt);
                    this.history.getItems().remove(text);
                }
            }
            TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(itemLayoutRes, this, false);
            textView.setText(text);
            textView.setOnClickListener(this);
            textView.setOnLongClickListener(this);
            // Index 0 holds the newest keyword, in both the views and the list.
            addView(textView, 0);
            this.history.getItems().add(0, text);
            // keep at most 10 entries
            if (this.history.getItems().size() > 10) {
                // Only an insertion can push the count past the limit, so removing index 10 drops
                // the oldest entry. For example, 10 items plus a new one makes 11, and the one at
                // index 10 goes.
                this.history.getItems().remove(10);
                removeViewAt(10);
            }
            HistoryData data = this.history;
            // The history is written back after every change, so the cache always matches what is
            // shown.
            CacheDiskStaticUtils.put(decode(16, 32, 9954), data);
        }
    }

    @Override
    public void onClick(View v) {
        // The cast holds because this listener is attached only to the TextViews inflated in this
        // class.
        String keyword = ((TextView) v).getText().toString();
        ToastUtils.showShort(keyword);
        OnItemClickListener onItemClickListener = this.itemClickListener;
        if (onItemClickListener != null) {
            onItemClickListener.onClick(v, keyword);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        HistoryData historyData = this.history;
        if (historyData != null && historyData.getItems() != null) {
            String keyword = ((TextView) v).getText().toString();
            // remove(Object) deletes the first entry equal to the text. Since addHistory moves
            // repeated keywords to the front, each keyword appears in the list only once.
            this.history.getItems().remove(keyword);
            HistoryData data = this.history;
            CacheDiskStaticUtils.put(decode(48, 64, -9846), data);
            removeView(v);
        }
        // Returning true consumes the long press, so the same touch does not also fire onClick on
        // the removed chip.
        return true;
    }

    // XOR-decodes the characters [start, end) of the table with the given key
    private static String decode(int start, int end, int key) {
        char[] chars = new char[end - start];
        for (int i = 0; i < end - start; i++) {
            chars[i] = (char) (encoded[start + i] ^ key);
        }
        return new String(chars);
    }
}
