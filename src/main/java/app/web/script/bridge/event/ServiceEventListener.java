package app.web.script.bridge.event;

/**
 * A page script's bridge into the app: generic events arrive as text.
 */
public interface ServiceEventListener {
    void onEvent(String msg);
}
