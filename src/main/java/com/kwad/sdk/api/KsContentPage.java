package com.kwad.sdk.api;

/** The content page the host embeds, and what it tells the host. */
public interface KsContentPage {
    /** An item the page plays: its id, position, material type (1 a content video) and length. */
    class ContentItem {
        public String id;
        public int position;
        public int materialType;
        public long videoDuration;
    }

    /** A sub-page entry the host lists below the page. */
    class SubShowItem {
    }

    /** Told of each item's playback. */
    interface VideoListener {
        void onVideoPlayStart(ContentItem item);

        void onVideoPlayPaused(ContentItem item);

        void onVideoPlayResume(ContentItem item);

        void onVideoPlayCompleted(ContentItem item);

        void onVideoPlayError(ContentItem item, int what, int extra);
    }

    interface PageListener {
    }

    interface KsShareListener {
    }

    interface KsEcBtnClickListener {
    }

    /** Told when the user taps an item's author avatar. */
    interface KsVideoBtnClickListener {
        void onAvatarClick(ContentItem item);
    }

    /** Told when the user leaves the page through its leave button. */
    interface KsPageLeaveClickListener {
        void onPageLeaveClick();
    }
}
