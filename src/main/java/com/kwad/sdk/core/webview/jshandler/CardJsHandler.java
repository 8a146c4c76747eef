package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.handler.BaseCommandHandler;
import com.kwad.sdk.core.webview.handler.kwai.WebviewState;

/** The page listens here for its card being hidden: first while it hides, then once it is hidden. */
public class CardJsHandler extends BaseCommandHandler {
    public static final int STATE_HIDING = 3;
    public static final int STATE_HIDDEN = 4;

    @NonNull
    @Override
    public String getEventName() {
        return "cardState";
    }

    public void notifyHiding() {
        notify(STATE_HIDING, true);
    }

    public void notifyHidden() {
        notify(STATE_HIDDEN, false);
    }

    private void notify(int state, boolean visible) {
        WebviewState cardState = new WebviewState();
        cardState.ready = true;
        cardState.state = state;
        cardState.visible = visible;
        handleCommand(cardState);
    }
}
