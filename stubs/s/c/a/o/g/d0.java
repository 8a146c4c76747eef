/*
 * Stand-in for Cling's TransportInfo under the name the app's callers use (s.c.a.o.g.d0; Cling is
 * not served by the Maven registry): what a renderer reports of its transport; b() is its state.
 */
package s.c.a.o.g;

public class d0 {
    private final f0 state;

    public d0(f0 state) {
        this.state = state;
    }

    public f0 b() {
        return state;
    }
}
