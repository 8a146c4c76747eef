package com.kwad.sdk.core.webview.jshandler;

import androidx.annotation.NonNull;

import com.kwad.sdk.core.webview.handler.BaseCommandHandler;
import com.kwad.sdk.core.webview.handler.kwai.WebviewState;

/**
 * The page listens here for its card being shown or hidden: first while it shows or hides, then
 * once it is shown or hidden.
 */
public class CardJsHandler extends BaseCommandHandler {
    public static final int STATE_SHOWING = 1;
    public static final int STATE_SHOWN = 2;
    public static final int STATE_HIDING = 3;
    public static final int STATE_HIDDEN = 4;

    @NonNull
    @Override
    public String getEventName() {
        return "cardState";
    }

    public void notifyShowing() {
        notify(STATE_SHOWING, true);
    }

    public void notifyShown() {
        notify(STATE_SHOWN, true);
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
