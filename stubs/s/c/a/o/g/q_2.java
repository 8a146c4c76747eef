/*
 * Stand-in for Cling's PositionInfo under the name the app's callers use (s.c.a.o.g.q_2; Cling is
 * not served by the Maven registry): where a renderer is in what it plays, in ms.
 */
package s.c.a.o.g;

public class q_2 {
    public final long elapsed;
    public final long duration;

    public q_2(long elapsed, long duration) {
        this.elapsed = elapsed;
        this.duration = duration;
    }
}
