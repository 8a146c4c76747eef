package app.ui;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/** An event travelling the controller tree; it remembers the controllers that handled it. */
public class Event {
    public final Set<Controller> seen = Collections.newSetFromMap(new IdentityHashMap<>());

    public boolean check(Controller controller) {
        return seen.contains(controller);
    }

    public void mark(Controller controller) {
        seen.add(controller);
    }
}
