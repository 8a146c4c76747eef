package com.kwad.sdk.contentalliance.detail.photo.bottompanel;

/** The page that shows the dislike panel. */
public interface DislikeHost {
    /** Told when the panel is done with (committed, closed or tapped outside). */
    interface Callback {
        void onDismiss();
    }
}
