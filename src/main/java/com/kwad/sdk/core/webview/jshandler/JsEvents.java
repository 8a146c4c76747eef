package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.Nullable;

/** What a page's commands tell the card that hosts it. */
public class JsEvents {
    public static class Event {
        public final String name;

        public Event(String name) {
            this.name = name;
        }
    }

    public interface Listener {
        void onJsEvent(@Nullable Event event);
    }
}
