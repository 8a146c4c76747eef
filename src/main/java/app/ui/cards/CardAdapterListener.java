package app.ui.cards;

import android.view.View;

import app.vod.api.ItemClickListener;

/**
 * Hands the taps of a card's items on to the listener set on it.
 */
public class CardAdapterListener implements ItemClickListener {
    public ItemClickListener itemClickListener;

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onItemClick(View view, Object item) {
        if (itemClickListener != null) {
            itemClickListener.onItemClick(view, item);
        }
    }
}
