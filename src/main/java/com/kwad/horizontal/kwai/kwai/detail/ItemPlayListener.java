package com.kwad.horizontal.kwai.kwai.detail;

/** The list page's side of its items' players: an item (by its place) asks to play or pause, or finished. */
public interface ItemPlayListener {
    void onItemPlay(int position);

    void onItemPause(int position);

    void onItemComplete(int position);
}
