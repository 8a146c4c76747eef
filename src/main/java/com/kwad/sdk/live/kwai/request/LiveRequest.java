package com.kwad.sdk.live.kwai.request;

/** A live room, as a request about it names it: its author and its stream. */
public class LiveRequest {
    public long authorId;
    public String liveStreamId;
}
