/*
 * Stand-in for the DLNA cast library's cast event listener under the name the app's callers use
 * (i.g.a.a.g.k_2; the library is not served by the Maven registry). The cast manager calls it on
 * the main thread.
 */
package i.g.a.a.g;

import i.g.a.a.h.a;
import s.c.a.o.g.d0;
import s.c.a.o.g.l_2;
import s.c.a.o.g.q_2;

public interface k_2 {
    /** Connecting to a device. */
    void a(a device);

    /** Connected to a device, with its transport state, what it holds and its volume. */
    void a(a device, d0 transport, l_2 media, int volume);

    /** Disconnected. */
    void a();

    /** Media sent to the device. */
    void a(f_2 media);

    void onStart();

    void onPause();

    void onStop();

    void onSeekTo(long millis);

    void onError(String error);

    void a(int code);

    void b(int volume);

    void a(q_2 position);
}
