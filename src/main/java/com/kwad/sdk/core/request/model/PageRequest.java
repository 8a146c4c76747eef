package com.kwad.sdk.core.request.model;

/** The video a request for its page's ads is about: its photo id and its photo's extra data. */
public class PageRequest {
    public long photoId;
    public String photoParam;
}
