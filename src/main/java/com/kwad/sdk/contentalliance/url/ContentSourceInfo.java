package com.kwad.sdk.contentalliance.url;

import android.net.Uri;

/**
 * A content source the host names by a tag in address form ("scheme://type?param=..."): its type
 * is the address's host and its parameters are the query's.
 */
public class ContentSourceInfo {
    public final String source;
    private final Uri uri;

    public ContentSourceInfo(String source) {
        this.source = source;
        uri = Uri.parse(source == null ? "" : source);
    }

    public String getType() {
        return uri.getHost();
    }

    public boolean hasParam(String name) {
        return uri.isHierarchical() && uri.getQueryParameter(name) != null;
    }
}
