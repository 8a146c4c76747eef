package app.vod.base.ui.category;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of one category row and which of them is selected (the first at the start). The
 * selection listener hears each new selection.
 */
public class CategorySource {
    public interface OnSelectedListener {
        void onSelected(CategorySource source, Category category);
    }

    private final String key;
    private final List<Category> categories;
    private int selectedPosition;
    private OnSelectedListener listener;

    public CategorySource(String key, List<Category> categories) {
        this.key = key;
        this.categories = new ArrayList<>(categories);
    }

    public String getKey() {
        return key;
    }

    public List getCategories() {
        return categories;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.listener = listener;
    }

    public void setSelected(Category category) {
        int position = categories.indexOf(category);
        if (position < 0 || position == selectedPosition) {
            return;
        }
        selectedPosition = position;
        if (listener != null) {
            listener.onSelected(this, category);
        }
    }

    public Category getSelected() {
        return categories.isEmpty() ? null : categories.get(selectedPosition);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }
}
