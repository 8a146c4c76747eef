package com.kwad.sdk.contentalliance.detail.video;

/** The player of the video a content page's item shows (the video detail page drives it). */
public interface VideoPlayController {
}
