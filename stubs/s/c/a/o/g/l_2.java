/*
 * Stand-in for Cling's MediaInfo under the name the app's callers use (s.c.a.o.g.l_2; Cling is
 * not served by the Maven registry): what a renderer holds; a() is the address it plays.
 */
package s.c.a.o.g;

public class l_2 {
    private final String currentUri;

    public l_2(String currentUri) {
        this.currentUri = currentUri;
    }

    public String a() {
        return currentUri;
    }
}
