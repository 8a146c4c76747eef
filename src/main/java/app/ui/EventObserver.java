package app.ui;

/** Is told of each event of the class it was added for. */
public interface EventObserver {
    void observe(Event e);
}
