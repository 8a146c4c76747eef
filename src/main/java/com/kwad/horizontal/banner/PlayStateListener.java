package com.kwad.horizontal.banner;

/** Told when the landscape detail page's player starts over; hears nothing unless overridden. */
public class PlayStateListener {
    public void onReset() {
    }
}
