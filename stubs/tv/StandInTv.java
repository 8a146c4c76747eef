/*
 * Stand-in for a UPnP TV (a DLNA media renderer) on the local network, which the stand-in cast
 * manager (i.g.a.a.e_2) finds and drives. It keeps what it was sent and its transport state, so
 * a run or a test can see what the app cast; switched off, it is not found.
 */
package tv;

import java.util.ArrayList;
import java.util.List;

import i.g.a.a.g.f_2;
import i.g.a.a.h.a;
import s.c.a.o.g.f0;

public final class StandInTv {
    private static final StandInTv INSTANCE = new StandInTv();

    private final a device = new a("uuid:stand-in-tv-0001", "Living room TV (stand-in)");
    private final List<f_2> received = new ArrayList<>();
    private boolean on = true;
    private f_2 media;
    private f0 state = f0.NO_MEDIA_PRESENT;
    private int volume = 30;

    private StandInTv() {
    }

    public static StandInTv get() {
        return INSTANCE;
    }

    /** Back to a switched-on TV that holds nothing. */
    public synchronized void reset() {
        on = true;
        received.clear();
        media = null;
        state = f0.NO_MEDIA_PRESENT;
        volume = 30;
    }

    public synchronized void setOn(boolean on) {
        this.on = on;
    }

    public synchronized boolean isOn() {
        return on;
    }

    public a device() {
        return device;
    }

    /** Takes the media and plays it. */
    public synchronized void load(f_2 media) {
        this.media = media;
        received.add(media);
        state = f0.PLAYING;
    }

    /** Plays what it holds; false when it holds nothing. */
    public synchronized boolean play() {
        if (media == null) {
            return false;
        }
        state = f0.PLAYING;
        return true;
    }

    public synchronized boolean pause() {
        if (state != f0.PLAYING) {
            return false;
        }
        state = f0.PAUSED_PLAYBACK;
        return true;
    }

    public synchronized boolean stop() {
        if (media == null) {
            return false;
        }
        state = f0.STOPPED;
        return true;
    }

    public synchronized f0 state() {
        return state;
    }

    public synchronized f_2 media() {
        return media;
    }

    /** Everything sent to the TV, in order. */
    public synchronized List<f_2> received() {
        return new ArrayList<>(received);
    }

    public synchronized int volume() {
        return volume;
    }
}
