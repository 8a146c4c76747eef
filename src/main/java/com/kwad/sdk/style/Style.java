package com.kwad.sdk.style;

import androidx.annotation.NonNull;

import org.xmlpull.v1.XmlPullParser;

/**
 * A theme section that StyleManager caches by key. Sections read from the style XML take each
 * start tag of their section in parseTag(parser); the panel styles have no XML section.
 */
public interface Style {
   default void parseTag(@NonNull XmlPullParser parser) {
   }
}
