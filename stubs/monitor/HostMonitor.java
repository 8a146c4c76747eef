/*
 * Stand-in for the host's SDK monitor (the ad SDK's event monitor, which cannot be had here): the
 * download engine hands it its monitor events, and it keeps each one, in order, for the run or the
 * test to read.
 */
package monitor;

import com.ss.android.socialbase.downloader.monitor.SdkMonitor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class HostMonitor implements SdkMonitor {
    /** One event as the engine sent it. */
    public static class Event {
        public final String name;
        public final JSONObject category;

        Event(String name, JSONObject category) {
            this.name = name;
            this.category = category;
        }
    }

    private final List<Event> events = new ArrayList<>();

    @Override
    public synchronized void monitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        events.add(new Event(event, category));
    }

    public synchronized List<Event> events() {
        return new ArrayList<>(events);
    }
}
