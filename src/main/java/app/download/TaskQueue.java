package app.download;

import java.util.ArrayList;
import java.util.List;

/** The ActionHandlers of DownloadQueue, one per address. */
public class TaskQueue {
    private final List<ActionHandler> handlers = new ArrayList<>();

    public synchronized ActionHandler get(String url) {
        if (url == null) {
            return null;
        }
        for (ActionHandler handler : handlers) {
            if (url.equals(handler.getUrl())) {
                return handler;
            }
        }
        return null;
    }

    /** A null handler (its start failed) is not kept. */
    public synchronized void add(ActionHandler handler) {
        if (handler != null) {
            handlers.add(handler);
        }
    }

    public synchronized void remove(ActionHandler handler) {
        handlers.remove(handler);
    }

    public synchronized int size() {
        return handlers.size();
    }
}
