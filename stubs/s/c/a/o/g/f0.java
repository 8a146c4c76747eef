/*
 * Stand-in for Cling's TransportState under the name the app's callers use (s.c.a.o.g.f0; Cling
 * is not served by the Maven registry): the state of a renderer's AV transport; a() is its UPnP
 * value.
 */
package s.c.a.o.g;

public enum f0 {
    STOPPED,
    PLAYING,
    TRANSITIONING,
    PAUSED_PLAYBACK,
    NO_MEDIA_PRESENT;

    public String a() {
        return name();
    }
}
