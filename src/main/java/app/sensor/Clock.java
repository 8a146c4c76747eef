package app.sensor;

/** The time source the head tracker reads, in nanoseconds; the embedding app hands it in. */
public interface Clock {
    long now();
}
