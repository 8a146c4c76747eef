package com.kwad.sdk.contentalliance.detail.video;

/** Told how a detail page's video plays (VideoPlayer calls it); hears nothing unless overridden. */
public class VideoPlayCallback {
    public void onVideoPreparing() {
    }

    public void onVideoPrepared() {
    }

    /** Play started (after prepare, or again after completion). */
    public void onVideoPlayStart() {
    }

    /** The video plays: it started or came back from a pause or from buffering. */
    public void onVideoPlaying() {
    }

    public void onVideoPlayPaused() {
    }

    /** Where the video is (ms), told while it plays. */
    public void onVideoPlayProgress(long duration, long position) {
    }

    public void onVideoPlayCompleted() {
    }

    public void onVideoPlayError(int what, int extra) {
    }

    public void onVideoBufferingStart() {
    }

    /** Buffering ended. */
    public void onVideoBuffering() {
    }
}
