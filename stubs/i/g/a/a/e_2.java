/*
 * Stand-in for the DLNA cast library's cast manager under the name the app's callers use
 * (i.g.a.a.e_2; the library and the Cling stack under it are not served by the Maven registry).
 * Binding from an activity looks for a TV on the stand-in network (tv.StandInTv) and connects to
 * it; media cast before a TV is connected is sent once it is. Play, pause and stop drive that
 * TV, and every change is reported to the listeners on the main thread.
 */
package i.g.a.a;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import i.g.a.a.g.f_2;
import i.g.a.a.g.k_2;
import i.g.a.a.h.a;
import s.c.a.o.g.d0;
import s.c.a.o.g.l_2;
import tv.StandInTv;

public class e_2 {
    private static final e_2 INSTANCE = new e_2();

    private final List<k_2> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private a connected;
    private f_2 waiting;
    private Activity bound;

    public static e_2 d() {
        return INSTANCE;
    }

    /** Binds the cast service for the activity: finds the TV and connects to it. */
    public synchronized void a(Activity activity) {
        bound = activity;
        final StandInTv tv = StandInTv.get();
        if (connected != null || !tv.isOn()) {
            return;
        }
        final a device = tv.device();
        connected = device;
        final d0 transport = new d0(tv.state());
        final l_2 media = new l_2(tv.media() == null ? null : tv.media().url);
        final int volume = tv.volume();
        post(listener -> listener.a(device));
        post(listener -> listener.a(device, transport, media, volume));
        if (waiting != null) {
            f_2 next = waiting;
            waiting = null;
            send(next);
        }
    }

    /** Unbinds the activity; the TV stays connected. */
    public synchronized void b(Activity activity) {
        if (bound == activity) {
            bound = null;
        }
    }

    /** Casts the media to the connected TV, or keeps it until one is connected. */
    public synchronized void a(f_2 media) {
        if (connected == null) {
            waiting = media;
            return;
        }
        send(media);
    }

    private void send(final f_2 media) {
        StandInTv.get().load(media);
        post(listener -> listener.a(media));
        post(k_2::onStart);
    }

    public synchronized void a(k_2 listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void b(k_2 listener) {
        listeners.remove(listener);
    }

    public synchronized void start() {
        if (connected == null) {
            post(listener -> listener.onError("no TV connected"));
        } else if (StandInTv.get().play()) {
            post(k_2::onStart);
        }
    }

    public synchronized void pause() {
        if (connected != null && StandInTv.get().pause()) {
            post(k_2::onPause);
        }
    }

    public synchronized void stop() {
        if (connected != null && StandInTv.get().stop()) {
            post(k_2::onStop);
        }
    }

    public synchronized void disconnect() {
        waiting = null;
        if (connected != null) {
            connected = null;
            post(k_2::a);
        }
    }

    private void post(final Event event) {
        for (final k_2 listener : listeners) {
            main.post(() -> event.to(listener));
        }
    }

    private interface Event {
        void to(k_2 listener);
    }
}
