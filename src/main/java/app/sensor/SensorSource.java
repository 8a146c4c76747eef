package app.sensor;

import android.hardware.SensorEventListener;

/** Delivers sensor events to the listeners added to it while started. */
public interface SensorSource {
    void start();

    void stop();

    void addListener(SensorEventListener listener);

    void removeListener(SensorEventListener listener);
}
