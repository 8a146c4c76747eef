package com.kwad.sdk.core.visibility;

/** Told when a page comes into view and when it leaves it; hears nothing unless overridden. */
public class PageVisibilityListener {
    public void onPageVisible() {
    }

    public void onPageInvisible() {
    }
}
